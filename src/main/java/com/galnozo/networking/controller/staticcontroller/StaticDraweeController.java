/*
 * A Drawee controller that gets images from a supplied data source and turns them into drawables.
 * Static bitmaps become BitmapDrawables, rotated when needed, and other images go to the animated
 * DrawableFactory. initialize must run before the controller fetches, because getDataSource reads
 * the supplier it stores. The builders call it on both new and reused controllers.
 * isSameImageRequest always returns false, so no request is ever matched to the current one.
 */
package com.galnozo.networking.controller.staticcontroller;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.facebook.common.internal.Objects;
import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import java.util.concurrent.Executor;


public class StaticDraweeController extends AbstractDraweeController<CloseableImage, CloseableImage> {
    private final Resources mResources;
    /**
     * Used only for images that are not a CloseableStaticBitmap. When it is null, such images get
     * no drawable.
     */
    private DrawableFactory mAnimatedDrawableFactory;
    private Supplier<DataSource<CloseableImage>> mDataSourceSupplier;

    public StaticDraweeController(Resources pResources, DeferredReleaser pDeferredReleaser, DrawableFactory animatedDrawableFactory,
                                  Executor executor) {
        // The two nulls fill the base controller's id and caller context, which initialize sets
        // later.
        super(pDeferredReleaser, executor, null, null);
        this.mResources = pResources;
        this.mAnimatedDrawableFactory = animatedDrawableFactory;
    }

    private void init(Supplier<DataSource<CloseableImage>>  dataSourceSupplier) {
        this.mDataSourceSupplier = dataSourceSupplier;
    }

    protected DataSource<CloseableImage> getDataSource() {
        // Asks the supplier again on every fetch, so each fetch gets a new data source. Before
        // initialize the supplier is null and this throws NullPointerException.
        return this.mDataSourceSupplier.get();
    }

    protected Resources getResources() {
        return this.mResources;
    }

    public void initialize(Supplier<DataSource<CloseableImage>> dataSourceSupplier, String id, Object callerContext) {
        // The base initialize runs first with the new id and caller context. The new supplier then
        // replaces any old one, so a reused controller fetches for the new request.
        super.initialize(id, callerContext);
        this.init(dataSourceSupplier);
    }

    public String toString() {
        return Objects.toStringHelper(this).add("super", super.toString()).add("dataSourceSupplier", this.mDataSourceSupplier).toString();
    }

    protected Drawable createDrawable(CloseableImage image) {
        if (image instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap staticBitmap = (CloseableStaticBitmap) image;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.mResources, staticBitmap.getUnderlyingBitmap());
            // When the rotation angle is 0 or -1 the plain drawable is returned. Any other value wraps it in an OrientedDrawable
            // with that value.
            return (Drawable) ((staticBitmap.getRotationAngle() == 0 || staticBitmap.getRotationAngle() == -1) ? bitmapDrawable : new OrientedDrawable(bitmapDrawable, staticBitmap.getRotationAngle()));
        } else {
            // Animated results such as CloseableAnimatedImage are drawn by the factory given at
            // construction.
            return this.mAnimatedDrawableFactory != null ? this.mAnimatedDrawableFactory.createDrawable(image) : null;
        }
    }

    protected int getImageHash(CloseableImage image) {
        // The image's own hashCode identifies it, and a null image hashes to 0.
        return image != null ? image.hashCode() : 0;
    }

    protected CloseableImage getImageInfo(CloseableImage result) {
        return result;
    }

    protected void releaseDrawable(@Nullable Drawable drawable) {
    }

    protected void releaseImage(CloseableImage image) {
    }

    /**
     * Always false, so each new request counts as different from the current one.
     */
    public boolean isSameImageRequest(DraweeController other) {
        return false;
    }
}
