package com.galnozo.networking.instrumentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.logging.Logger;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.brabeto.tourist.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.drawee.view.GenericDraweeView;
import com.galnozo.networking.controller.staticcontroller.StaticDraweeControllerBuilder;


/**
 * Like AnimatedDraweeView, but it forwards the underlying bitmap of CloseableBitmap results to the callback and
 * records no instrumentation.
 */
public class StaticDraweeView extends GenericDraweeView implements Instrumented {
    private static Supplier<? extends SimpleDraweeControllerBuilder> sStaticDraweeControllerBuilderSupplier;
    private SimpleDraweeControllerBuilder mSimpleDraweeControllerBuilder;
    private ImageBitmapResultCallback mImageBitmapResultCallback;

    private DataSubscriber<CloseableImage> closeableDataSubscriber = new DataSubscriber<CloseableImage>() {

        // Both onCancellation and onFailure call the callback's onFailure, so the callback cannot tell a cancellation from a failure.
        @Override
        public void onCancellation(DataSource<CloseableImage> dataSource) {
            Logger.imageDebug("onCancellation");
            if (mImageBitmapResultCallback != null) {
                mImageBitmapResultCallback.onFailure();
            }
        }

        @Override
        public void onFailure(DataSource<CloseableImage> dataSource) {
            Logger.imageDebug("onFailure");
            if (mImageBitmapResultCallback != null) {
                mImageBitmapResultCallback.onFailure();
            }
        }

        // The callback only hears about CloseableBitmap results whose bitmap is non-null, and it receives that
        // value. Any other result, including null, is dropped without a call.
        @Override
        public void onNewResult(DataSource<CloseableImage> dataSource) {
            if (dataSource == null) {
                return;
            }

            if (dataSource.getResult() == null) {
                return;
            }

            if (dataSource.getResult() instanceof CloseableBitmap) {
                if (((CloseableBitmap) dataSource.getResult()) == null) {
                    return;
                }

                if (dataSource.getResult() == null) {
                    return;
                }

                if (((CloseableBitmap) dataSource.getResult()).getUnderlyingBitmap() == null) {
                    return;
                }

                if (mImageBitmapResultCallback != null) {
                    mImageBitmapResultCallback.onNewResult(((CloseableBitmap) dataSource.getResult()).getUnderlyingBitmap());
                }
            }
        }

        @Override
        public void onProgressUpdate(DataSource<CloseableImage> dataSource) {
            Logger.imageDebug("onProgressUpdate");
        }
    };

    /**
     * Every constructor runs init(context, attrs) before init(). The first call may already start
     * a load if the layout sets actualImageUri.
     */
    public StaticDraweeView(Context context) {
        super(context);
        init(context, null);
        init();

    }

    public StaticDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context, null);
        init();
    }

    public StaticDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        init();
    }

    public StaticDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        init();
    }

    /**
     * Initialize the controller builder supplier.
     * <p>
     * <p>Must be called before any view creation.
     */
    public static void initialize(
            Supplier<? extends SimpleDraweeControllerBuilder> staticDraweeControllerBuilderSupplier) {
        sStaticDraweeControllerBuilderSupplier = staticDraweeControllerBuilderSupplier;
    }

    /**
     * After this, constructing a view outside edit mode fails until initialize is called again.
     */
    public static void shutDown() {
        sStaticDraweeControllerBuilderSupplier = null;
    }

    @Override
    public DraweeController getController() {
        return super.getController();
    }

    /**
     * Gets the controller builder to use for binding this instance.
     * <p>
     * The client must use the retrieved instance and rebind it to this instance, i.e.
     * <pre><code>
     *   png_view.setController(
     *       png_view.getControllerBuilder()
     *           .setCallerContext(...)
     *           .setControllerListener(...)
     *           .setUri(...)
     *           .build()
     *   );
     * </code></pre>
     * <p>
     * <p>Subclasses that use different controller builder can override this method
     * and return a different type of controller builder.
     */
    protected SimpleDraweeControllerBuilder getControllerBuilder() {
        return mSimpleDraweeControllerBuilder;
    }

    /**
     * Left empty, so nothing is ever reported to the PerfListener from this view.
     */
    @Override
    public void initInstrumentation(String tag, PerfListener l) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // The layout editor skips builder setup, which leaves mSimpleDraweeControllerBuilder null,
        // so setImageURI would throw there.
        if (isInEditMode()) {
            return;
        }
        Preconditions.checkNotNull(
                sStaticDraweeControllerBuilderSupplier,
                "SimpleDraweeView was not initialized!");
        // get() is called once per view, and the result is kept for all later setImageURI calls on
        // it.
        mSimpleDraweeControllerBuilder = sStaticDraweeControllerBuilderSupplier.get();
        if (attrs != null) {
            TypedArray gdhAttrs =
                    context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
            try {
                final int actualImageResourceId =
                        R.styleable.SimpleDraweeView_actualImageUri;
                if (gdhAttrs.hasValue(actualImageResourceId)) {
                    Uri uri = Uri.parse(gdhAttrs.getString(actualImageResourceId));
                    setImageURI(uri, null);
                }
            } finally {
                // Recycling in finally releases the TypedArray even if parsing or loading the URI
                // throws.
                gdhAttrs.recycle();
            }
        }
    }

    public void setImageBitmapResultCallback(ImageBitmapResultCallback imageBitmapResultCallback) {
        this.mImageBitmapResultCallback = imageBitmapResultCallback;
    }

    /**
     * Displays an image given by the uri.
     *
     * @param uri   uri of the image
     * @param callerContext caller context
     */
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // getControllerBuilder returns the same builder on every call, so settings from an earlier
        // call stay unless overwritten here.
        SimpleDraweeControllerBuilder controllerBuilder =
                getControllerBuilder().setUri(uri).setCallerContext(callerContext);
        // Only a StaticDraweeControllerBuilder gets the subscriber. With any other builder, the
        // callback is never called.
        if (controllerBuilder instanceof StaticDraweeControllerBuilder) {
            ((StaticDraweeControllerBuilder) controllerBuilder).setSubscriber(closeableDataSubscriber);
            ((StaticDraweeControllerBuilder) controllerBuilder).setAutoPlayAnimations(true);
        }
        setController(controllerBuilder.build());
    }

    /**
     * Displays an image given by the uri.
     *
     * @param uri the uri of the image
     */
    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    /**
     * Displays an image given by the uri string.
     */
    public void setImageURI(@Nullable String uriString) {
        setImageURI(uriString, null);
    }

    /**
     * Displays an image given by the uri string.
     */
    public void setImageURI(@Nullable String uriString, @Nullable Object callerContext) {
        // A null string becomes a null Uri, which is still passed to the builder.
        Uri uri = (uriString != null) ? Uri.parse(uriString) : null;
        setImageURI(uri, callerContext);
    }

    private void init() {
    }
}
