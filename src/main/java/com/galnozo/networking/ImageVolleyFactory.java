/*
 * Builds, once per instance, the image-pipeline parts needed to decode and draw animated images,
 * all taken from one ImagePipelineConfig. The three lazy getters form a chain: getAnimatedFactory
 * needs getPlatformBitmapFactory, which needs getPlatformDecoder and the eagerly built
 * CloseableReferenceFactory. The first call to the top getter therefore builds the whole chain,
 * and later calls reuse the stored objects.
 */
package com.galnozo.networking;

import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.animated.factory.AnimatedFactoryProvider;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactoryProvider;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.facebook.imagepipeline.platform.PlatformDecoderFactory;

public class ImageVolleyFactory {
    private final ImagePipelineConfig mConfig;
    private final CloseableReferenceFactory mCloseableReferenceFactory;
    private PlatformBitmapFactory mPlatformBitmapFactory;
    private AnimatedFactory mAnimatedFactory;
    private PlatformDecoder mPlatformDecoder;

    /**
     * A null config fails fast here. The reference factory needs only the config's leak tracker,
     * so it is built at once and later handed to the bitmap factory.
     */
    public ImageVolleyFactory(ImagePipelineConfig config) {
        this.mConfig = Preconditions.checkNotNull(config);
        this.mCloseableReferenceFactory = new CloseableReferenceFactory(config.getCloseableReferenceLeakTracker());
    }

    public AnimatedFactory getAnimatedFactory() {
        if (this.mAnimatedFactory == null) {
            // Asking for this first also forces the bitmap factory and decoder into existence
            // through the getter below.
            this.mAnimatedFactory = AnimatedFactoryProvider.getAnimatedFactory(this.getPlatformBitmapFactory(), this.mConfig.getExecutorSupplier(), null, false);
        }

        return this.mAnimatedFactory;
    }

    public CloseableReferenceFactory getCloseableReferenceFactory() {
        return this.mCloseableReferenceFactory;
    }

    public PlatformBitmapFactory getPlatformBitmapFactory() {
        if (this.mPlatformBitmapFactory == null) {
            // The bitmap factory gets this instance's decoder and reference factory, so it draws
            // on the same config pool factory as the decoder.
            this.mPlatformBitmapFactory = PlatformBitmapFactoryProvider.buildPlatformBitmapFactory(this.mConfig.getPoolFactory(), this.getPlatformDecoder(), this.getCloseableReferenceFactory());
        }

        return this.mPlatformBitmapFactory;
    }

    public PlatformDecoder getPlatformDecoder() {
        if (this.mPlatformDecoder == null) {
            // The config's Gingerbread-decoder experiment flag picks the decoder kind, and the
            // choice is made only on the first call.
            this.mPlatformDecoder = PlatformDecoderFactory.buildPlatformDecoder(this.mConfig.getPoolFactory(), this.mConfig.getExperiments().isGingerbreadDecoderEnabled());
        }

        return this.mPlatformDecoder;
    }
}
