/*
 * Declares operations on a refresh layout: header, state, heights, drag rate, enable flag and
 * reset. Most return the controller so calls can be chained. createOffsetAnimator returns a
 * ValueAnimator, and getContent returns a non-null RefreshContent.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新控制器接口
 */
public interface RefreshController
{
    RefreshController setHeader(@NonNull RefreshComponent header);

    RefreshController setState(@NonNull RefreshState state);

    RefreshController resetRefresh();

    ValueAnimator createOffsetAnimator(int offset);

    @NonNull
    RefreshContent getContent();

    RefreshController setHeaderWithAnim(@NonNull RefreshComponent header, boolean isFixedHeader);

    RefreshController setFooterHeight(int height);

    RefreshController setEnableRefresh(boolean enabled);

    RefreshController setHeaderHeightWithAnim(int height, boolean needTouchEventWhenRefreshing);

    RefreshController setFooterMaxDragRate(@NonNull RefreshComponent footer, int maxDragHeight);
}
