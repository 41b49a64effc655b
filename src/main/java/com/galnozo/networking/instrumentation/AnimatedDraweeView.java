/*
 * Shows an image loaded by URI through a controller builder taken from a static supplier, and
 * reports each load two ways. Each constructor first runs init(context, attrs), which takes a
 * builder and may load the layout's actualImageUri attribute, then runs init(), which creates the
 * Instrumentation and a controller listener that forwards load events to it. Every setImageURI
 * overload ends in setImageURI(Uri, Object), which attaches that listener and, for an
 * AnimatedDraweeControllerBuilder, the data subscriber that notifies ImageBitmapResultCallback.
 * The static initialize must run before any view is built outside edit mode.
 */
package com.galnozo.networking.instrumentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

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
import com.galnozo.networking.controller.animatedcontroller.AnimatedDraweeControllerBuilder;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

public class AnimatedDraweeView extends GenericDraweeView implements Instrumented {
    /**
     * Created in init() and attached to the builder on each setImageURI call when the builder is
     * an AbstractDraweeControllerBuilder.
     */
    private ControllerListener<Object> mListener;
    private Instrumentation mInstrumentation;
    /**
     * Shared by every instance; initialize sets it, shutDown clears it, and init(context, attrs)
     * fails its precondition check while it is null.
     */
    private static Supplier<? extends SimpleDraweeControllerBuilder> sAnimatedDraweeControllerBuilderSupplier;
    /**
     * Fetched once per view in init(context, attrs) and reused by every later setImageURI call,
     * which sets a new uri and caller context on it before building.
     */
    private SimpleDraweeControllerBuilder mSimpleDraweeControllerBuilder;
    private ImageBitmapResultCallback mImageBitmapResultCallback;

    /**
     * Only handed to the pipeline through AnimatedDraweeControllerBuilder.setSubscriber in
     * setImageURI; each path checks for a null callback because setImageBitmapResultCallback may
     * never be called.
     */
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

        // Only CloseableAnimatedImage results with a non-null image result notify the callback. The callback always
        // receives null here, so it must not expect a bitmap from this view.
        @Override
        public void onNewResult(DataSource<CloseableImage> dataSource) {
            if (dataSource == null) {
                return;
            }

            // getResult() is read three times; a null or non-animated result ends here with no
            // callback call.
            if (dataSource.getResult() != null && dataSource.getResult() instanceof CloseableAnimatedImage) {
                if (((CloseableAnimatedImage) dataSource.getResult()).getImageResult() != null) {
                    if (mImageBitmapResultCallback != null) {
                        mImageBitmapResultCallback.onNewResult(null);
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(DataSource<CloseableImage> dataSource) {
            // Progress is only logged and never reaches the callback.
            Logger.imageDebug("onProgressUpdate");
        }
    };

    /**
     * All four constructors run the same two steps in the same order: builder setup and attribute
     * loading first, then instrumentation setup.
     */
    public AnimatedDraweeView(Context context) {
        super(context);
        init(context, null);
        init();

    }

    public AnimatedDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context, null);
        init();
    }

    public AnimatedDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        init();
    }

    public AnimatedDraweeView(Context context, AttributeSet attrs) {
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
            Supplier<? extends SimpleDraweeControllerBuilder> animatedDraweeControllerBuilderSupplier) {
        // Call this before the first view is built, because every constructor outside edit mode
        // reads the supplier straight away.
        sAnimatedDraweeControllerBuilderSupplier = animatedDraweeControllerBuilderSupplier;
    }

    /**
     * After this call, building a view outside edit mode fails the precondition check in
     * init(context, attrs) until initialize is called again.
     */
    public static void shutDown() {
        sAnimatedDraweeControllerBuilderSupplier = null;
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

    @Override
    public void initInstrumentation(String tag, PerfListener l) {
        // mInstrumentation is created in init(), so this works on any constructed view and gives
        // it the tag and the PerfListener that its counts go to.
        mInstrumentation.init(tag, l);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // The layout editor skips the supplier check and attribute loading, so the view can render
        // there without initialize.
        if (isInEditMode()) {
            return;
        }
        Preconditions.checkNotNull(
                sAnimatedDraweeControllerBuilderSupplier,
                "SimpleDraweeView was not initialized!");
        // Gives each view its own builder instance from the supplier.
        mSimpleDraweeControllerBuilder = sAnimatedDraweeControllerBuilderSupplier.get();
        if (attrs != null) {
            // The TypedArray is recycled in the finally block, so it is released even if parsing
            // or loading the URI throws.
            TypedArray gdhAttrs =
                    context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
            try {
                final int actualImageResourceId =
                        R.styleable.SimpleDraweeView_actualImageUri;
                if (gdhAttrs.hasValue(actualImageResourceId)) {
                    // A value given for actualImageUri starts a load during construction, through
                    // the same path as a call to setImageURI.
                    Uri uri = Uri.parse(gdhAttrs.getString(actualImageResourceId));
                    setImageURI(uri, null);
                }
            } finally {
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
        // The uri and caller context are set on the view's reused builder, so every call
        // overwrites the values from the previous call.
        SimpleDraweeControllerBuilder controllerBuilder =
                getControllerBuilder().setUri(uri).setCallerContext(callerContext);
        // Without this step the controller reports no events, and the Instrumentation records
        // nothing for the load.
        if (controllerBuilder instanceof AbstractDraweeControllerBuilder) {
            ((AbstractDraweeControllerBuilder) controllerBuilder).setControllerListener(mListener);
        }
        // Only this builder type gets the data subscriber and animation autoplay, so other
        // builders never notify ImageBitmapResultCallback.
        if (controllerBuilder instanceof AnimatedDraweeControllerBuilder) {
            ((AnimatedDraweeControllerBuilder) controllerBuilder).setSubscriber(closeableDataSubscriber);
            ((AnimatedDraweeControllerBuilder) controllerBuilder).setAutoPlayAnimations(true);
        }
        // Each call builds a new controller and replaces the view's current one.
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
        // A null string passes a null Uri on, not a parsed empty one.
        Uri uri = (uriString != null) ? Uri.parse(uriString) : null;
        setImageURI(uri, callerContext);
    }

    private void init() {
        Log.d("mImageContainer", "mImageContainer InstrumentedDraweeView init");
        mInstrumentation = new Instrumentation(this);
        // Maps the four controller events onto Instrumentation: submit to onStart, final image to
        // onSuccess, failure to onFailure, and release to onCancellation.
        mListener = new BaseControllerListener<Object>() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                mInstrumentation.onSuccess();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mInstrumentation.onFailure();
            }

            @Override
            public void onRelease(String id) {
                mInstrumentation.onCancellation();
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                mInstrumentation.onStart();
            }

        };

    }
}
