/*
 * Adapts a GDT NativeUnifiedADData, held in mNativeAdObj, to the NativeAd type; the getters map
 * title, description, icon, images and the app flag from it. The single-view doRegister checks by
 * reflection whether NativeAd declares registerView(ViewGroup, List), and falls back to the list
 * version only when it does not. The list version finds or creates a NativeAdContainer, binds the
 * ad with the click views, relays exposure and clicks to notifyAdShow and notifyAdClick, and
 * reports errors as statistics. It also binds a MediaView when getAdvancedView has created one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StringUtil;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdData extends NativeAd<NativeUnifiedADData> {


    /**
     * Side length of the added click view: 15 dp converted to pixels once, when the class loads.
     */
    private static final int CLICK_SIZE_PX = PxUtils.dip2px(15f);

    private MediaView mediaView;

    /**
     * These ids are used only in the error statistic.
     */
    private final String positionId;
	private final String sceneAdId;
	private final String adSourceId;

    public GdtNativeAdData(NativeUnifiedADData adData,String sceneAdId,String positionId
    ,String adSourceId, IAdListener listener) {
        super(adData,listener);
        this.positionId = positionId;
        this.sceneAdId = sceneAdId;
        this.adSourceId = adSourceId;
    }

    @Override
    public String getTitle() {
        // Prefers the app name from getAppMiitInfo when it is present and non-empty, otherwise the
        // ad title.
        if(mNativeAdObj.getAppMiitInfo() != null && !StringUtil.isEmpty(mNativeAdObj.getAppMiitInfo().getAppName())){
            return mNativeAdObj.getAppMiitInfo().getAppName();
        }
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public int getAdTag() {
        return 0;
    }

    @Override
    public List<String> getImageUrlList() {
        // Built once and cached: the image list when it is non-empty, otherwise a single entry
        // from getImgUrl.
        if(mImageUrlList == null){
            mImageUrlList = new ArrayList<>();
            List<String> imgUrlList = mNativeAdObj.getImgList();
            if(imgUrlList != null && !imgUrlList.isEmpty()) {
                mImageUrlList.addAll(imgUrlList);
            }else{
                mImageUrlList.add(mNativeAdObj.getImgUrl());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getSource() {
        // Uses the raw title, not the app name that getTitle may prefer.
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getBtnText() {
        return "查看详情";
    }

    @Override
    public String getSourceType() {
        return "GDT";
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }

    @Override
    public void unRegisterView() {
        // Destroys the wrapped ad and ignores any exception it throws.
        if(mNativeAdObj != null) {
            try {
                mNativeAdObj.destroy();
            }catch (Exception e){
            }

        }
    }

    /**
     * Performs the click on the small registered view, which is the view bound to the ad.
     */
    private static void performClick(View goldEggView, View clickedView) {
        goldEggView.performClick();
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull View clickView) {

        boolean isSuccess = true;
        try {
            // Only a probe: when the method exists, nothing else happens here, and only a missing
            // registerView binds clickView through the list version.
            NativeAd.class.getDeclaredMethod("registerView", ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        if (!isSuccess) {
            LogUtils.logw(null, "该版本主SDK，不支持仅素材可点击");
            List<View> list = new ArrayList<>();
            list.add(clickView);
            doRegister(container, list);
        }
    }

    @Override
    public View getAdvancedView() {
        // Pattern type 2 gets one MediaView, created lazily on the application context and then
        // reused; other types have no advanced view.
        if(mNativeAdObj.getAdPatternType() == 2) {
            if (mediaView == null) {
                mediaView = new MediaView(SceneAdSdk.getApplication());
            }
            return mediaView;
        }
        return null;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickView) {
        // Returns early without a container or click views.
        if(container == null || clickView == null || clickView.size() <= 0){
            return ;
        }
        // Keeps the caller's list unless a container has to be created below.
        List<View> clickViewTemp = clickView;

        Context context = container.getContext();

        // An existing NativeAdContainer among the ancestors means the caller's views are bound as
        // given.
        NativeAdContainer mNativeAdContainer = findAdContainer(container);
        if (null == mNativeAdContainer) {
            // Otherwise a new container fills the given one, and a 15 dp view
            // becomes the only registered click view. The first caller view, which must exist,
            // forwards its clicks to it.
            mNativeAdContainer = new NativeAdContainer(context);
            container.addView(mNativeAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final View goldEggView = new View(context);
            clickViewTemp = new ArrayList<>();
            clickViewTemp.add(goldEggView);

            //加一个小view，广点通要求在某一个View上设置onClick，然后点击时调用performClick上报点击
            mNativeAdContainer.addView(goldEggView, CLICK_SIZE_PX, CLICK_SIZE_PX);
            clickView.get(0).setOnClickListener((
                    View v) -> performClick(goldEggView, v));
        }

        //记录允许点击的View列表
        LogUtils.logi(null, "doRegister clickView " + clickView.size());
        // Binds either the caller's views or only the small view, as chosen above.
        mNativeAdObj.bindAdToView(context, mNativeAdContainer, null, clickViewTemp); //设置广告事件监听器
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(AdError error) {
                // Formatted as code, a dash, then the prefixed message; for example, code 5 with
                // timeout gives 5-GDTNativeAd onADError: timeout.
                String errorMsg = error.getErrorCode() + "-" +  "GDTNativeAd onADError: "+error.getErrorMsg();
                StatisticsManager.getIns(SceneAdSdk.getApplication()).doAdErrorStat(1, sceneAdId, positionId, adSourceId, errorMsg);
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // Only when getAdvancedView made a MediaView: the video starts muted and autoplays only on
        // Wi-Fi, and all the media callbacks are empty.
        if ((mediaView != null)) {
            mNativeAdObj.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoError(AdError error) {

                }
            });
        }
    }

    private NativeAdContainer findAdContainer(ViewGroup container) {
        ViewParent parent = container.getParent();
        // Checks the parent and up to five further ancestors, six levels in all, and returns null
        // at the top of the tree or when none is a NativeAdContainer; the container itself is
        // never checked.
        for (int i=0;i<=5;i++) { //循环次数，防止UI结构变更，一直找到NativeAdContainer
            if (parent instanceof NativeAdContainer) {
                return (NativeAdContainer) parent;
            }
            if (null == parent) {
                return null;
            }
            parent = parent.getParent();
        }
        return null;
    }
}
