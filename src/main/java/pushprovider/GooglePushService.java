package pushprovider;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import push.PushService;

/**
 * Firebase push: the current token is handed to the listener once Firebase has it. Later tokens
 * come through FirebaseNotificationManagerImpl.onNewToken.
 */
public class GooglePushService implements PushService {

    @Override
    public void start(Context context, final TokenListener listener) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                listener.onToken(result.getToken());
            }
        });
    }
}
