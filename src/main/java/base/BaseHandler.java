/*
 * Abstract DisplayNamed base that gives subclasses a protected DeviceInfo field, client, to set
 * and use.
 */
package base;

import app.platform.DeviceInfo;
import app.platform.DisplayNamed;

public abstract class BaseHandler implements DisplayNamed {
    protected DeviceInfo client;
}
