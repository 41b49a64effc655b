package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.error.BaseError;
import app.platform.ResultHandler;
import event.Event;

/** A task's reply reaches the success LiveData, its failure the error LiveData, once each. */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    static class EchoTask extends BaseTask<String> {
        BaseError failWith;

        @Override
        protected void execute(ResultHandler<String> resultHandler, ResultHandler<BaseError> errorHandler) {
            if (failWith != null) {
                errorHandler.accept(failWith);
            } else {
                resultHandler.accept("done");
            }
        }
    }

    @Test
    public void successAndErrorArePostedApart() {
        EchoTask task = new EchoTask();
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        Event<String> success = task.getSuccessData().getValue();
        assertEquals("done", success.peekContent());
        assertNull(task.getErrorResult().getValue());

        task.failWith = new BaseError();
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(task.failWith, task.getErrorData().getValue().peekContent());
        assertSame(success, task.getSuccessResult().getValue());
    }
}
