package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 图片下载回调
 *
 */
public interface ImageLoadCallback {
    /**
     * 当下载完成后的回调
     * @param bitmap 请求到的bitmap图片
     * @param target 图片目标
     * @param loadedFrom 资源所在地
     */
    void onLoadingComplete(Bitmap bitmap, ImageAware target, LoadedFrom loadedFrom);
}
