/*
 * Wraps a Baidu LocationClient to get one location that has an address, retrying when a result
 * comes back without one. The static init(App) must run first: it initializes the map SDK and
 * creates the shared static client that each instance's constructor uses. Constructing an instance
 * registers the inner callback and starts the client. registerLocationListener then stores the
 * caller's listener and makes the first request. Each result without an address leads to another
 * request, online while the network is up and otherwise offline. Once both retry counters are
 * spent, the listener gets onLocationFailure and the client stops.
 */
package com.lanlevan.vr.application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lanlevan.module.libs.NetworkUtil;

public class BaiduMapAndLocManager {

    public static final String TAG = BaiduMapAndLocManager.class.getSimpleName();

    private static final int DEFAULT_MAX_RETRIES = 3;//最多被尝试网络成功建立的次数

    /**
     * The two counters fall independently. Because of the && short-circuit, the online one drops
     * only while the network is available.
     */
    private int retryOnlineCount;//最多被尝试网络成功建立的次数
    private int retryOfflineCount;//最多被尝试网络成功建立的次数

    private static App mApp;
    private static LocationClient mLocationClient;
    private LocationListener mLocationListener;

    public static void init(App app) {
        mApp = app;
        initBaiduMap();
        mLocationClient = new LocationClient(mApp);
    }

    private static void initBaiduMap() {
        SDKInitializer.initialize(mApp);//百度地图初始化
    }

    public BaiduMapAndLocManager() {
        retryOnlineCount = DEFAULT_MAX_RETRIES;
        retryOfflineCount = DEFAULT_MAX_RETRIES;
        // Uses the static client, so init must have been called before any instance is built.
        mLocationClient.registerLocationListener(mInnerListener);//注册监听
        initBaiduLoc();
    }

    private void initBaiduLoc() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        // Timeout in milliseconds: 3000 = 3 seconds.
        option.setTimeOut(3000);//超时
        // Address data is needed because the inner listener treats any result without an address
        // as a failure.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        mLocationClient.setLocOption(option);//设置定位参数
        mLocationClient.start();//开始定位
    }

    private boolean isBaiduMapStarted() {
        return mLocationClient != null && mLocationClient.isStarted();
    }

    public interface LocationListener {
        void onLocationSuccess(BDLocation bdLocation);
        void onLocationFailure();
    }

    public void registerLocationListener(LocationListener listener) {
        mLocationListener = listener;
        requestLocation();
    }

    private void requestLocation() {
        // Trace with the network up: calls 1 to 3 go online (counter 3 to 0). Call 4 finds 0,
        // pushes the counter to -1 and goes offline (3 to 2). Calls 5 and 6 bring the offline
        // counter to 0. Call 7 fails both tests and reports failure.
        if (NetworkUtil.isNetworkAvailable(mApp) && retryOnlineCount-- >0) {
            requestLocationOnline();
        } else if(retryOfflineCount-- >0) {
            requestLocationOffline();
        } else if(isBaiduMapStarted()) {
            if(mLocationListener!=null) {
                mLocationListener.onLocationFailure();
            }
            mLocationClient.stop();//停止定位
        }
    }

    private void requestLocationOnline() {
        if(isBaiduMapStarted()) {
            mLocationClient.requestLocation();//网络定位
        }
    }

    private void requestLocationOffline() {
        if(isBaiduMapStarted()) {
            mLocationClient.requestOfflineLocation();//离线定位
        }
    }

    private final BDLocationListener mInnerListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A success does not stop the client.
            if (null != bdLocation && bdLocation.hasAddr()){
                if(null != mLocationListener) {
                    mLocationListener.onLocationSuccess(bdLocation);
                }
            } else {
                requestLocation();
            }
        }
    };
}
