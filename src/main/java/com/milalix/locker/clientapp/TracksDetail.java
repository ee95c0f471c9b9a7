/*
 * Shows an ad image and opens a detail screen chosen by the ad's click type. onCreate reads adID,
 * adClickType, adImageLink and adClickURL from the launching intent. It then has an ImageFetcher
 * load the image into lockImage through a memory cache. The detail button maps click types 1001 to
 * 1004 to four custom intent actions, passing either the click URL or the ad id. Any other type,
 * including the default 0 when the extra is missing, does nothing.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.milalix.locker.R;
import com.milalix.locker.common.image.ImageCacheParams;
import com.milalix.locker.common.image.ImageFetcher;

/**
 * 广告详情界面
 */
public class TracksDetail extends FragmentActivity implements View.OnClickListener {
    private Button backButton, detailButton;//返回键，详情键
    private ImageView lockImage;//锁屏图
    private ImageFetcher imageFetcher;//图像获取
    private int thumbnailSize;//缩略尺寸
    private int adId;//广告编号
    private int adClickType;//广告点击类别
    private String adImageLink ;//广告图片 链接
    private String adClickUrl;//广告点击 链接
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracks_back:
			finish();
			break;
		case R.id.tracks_detail://点击不同种类，进入不同详情。
			// Types 1001 and 1002 send adClickUrl; types 1003 and 1004 send adId under different
			// extra keys.
			switch (adClickType) {
			case 1001://检测banner类型
				Intent bannerIntent = new Intent("telecom.mdesk.BANNER_DETAIL");
				bannerIntent.putExtra("BANNER_URL", adClickUrl);
                startActivity(bannerIntent);
				break;
			case 1002://检测资讯类型
				Intent newsIntent = new Intent("telecom.mdesk.NEWS_DETAIL");
				newsIntent.putExtra("NEWS_URL", adClickUrl);
                startActivity(newsIntent);
				break;
			case 1003://检测应用类型
				Intent appIntent = new Intent("telecom.mdesk.APP_DETAIL");
				appIntent.putExtra("APP_ADID", adId);
                startActivity(appIntent);
				break;
			case 1004://检测投票类型
				Intent topicIntent = new Intent("telecom.mdesk.TOPIC_DETAIL");
				topicIntent.putExtra("VOTE_ADID", adId);
                startActivity(topicIntent);
				break;
			default:
				break;
			}
			
			break;
		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
         setContentView(R.layout.tracks_detail);
         backButton = (Button) findViewById(R.id.tracks_back);
         backButton.setOnClickListener(this);
         detailButton = (Button) findViewById(R.id.tracks_detail);
         detailButton.setOnClickListener(this);
         lockImage = (ImageView) findViewById(R.id.img_lock);

        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        
        ImageCacheParams cacheParams = new ImageCacheParams(this, "thumbs");
        // A quarter of the heap limit, in kilobytes; with a 64 MB limit, 0.25 × 67108864 / 1024
        // gives 16384.
        cacheParams.memCacheSize = Math.round(0.25f * Runtime.getRuntime().maxMemory() / 1024);

        // The fetcher is sized by the thumbnail dimension read above.
        imageFetcher = new ImageFetcher(this, thumbnailSize);
        // The cache is attached before loadImage is called below.
        imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        
      //点击进入资讯详情时，获取广告数据
        Intent intent = getIntent();
        // Missing int extras default to 0, which matches no click type in onClick.
        adId = intent.getIntExtra("adID", 0);
        adClickType = intent.getIntExtra("adClickType", 0);
        adImageLink = intent.getStringExtra("adImageLink");
        adClickUrl = intent.getStringExtra("adClickURL");
        
        imageFetcher.loadImage(adImageLink, lockImage);
    }
}
