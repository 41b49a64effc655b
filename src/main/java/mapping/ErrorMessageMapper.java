package mapping;

import com.brabeto.tourist.R;

import app.safetynet.CheckFailure;

/**
 * The message shown for each failed device check.
 */
public class ErrorMessageMapper {

    private static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();

    public static ErrorMessageMapper getInstance() {
        return INSTANCE;
    }

    public int getMessageResId(CheckFailure failure) {
        switch (failure) {
            case ROOTED:
                return R.string.root_message_rooted;
            case SAFETYNET_NO_CONNECTION:
                return R.string.root_message_safetynet_no_connection;
            case SERVICE_CANCELLED:
                return R.string.root_message_service_cancelled;
            case SERVICE_NOT_RECOVERABLE:
                return R.string.root_message_service_not_recoverable;
            case IPCHECK_NO_CONNECTION:
                return R.string.root_message_ipcheck_no_connection;
            default:
                return R.string.root_message_ipcheck_failed;
        }
    }
}
