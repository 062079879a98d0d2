/*
 * Connects a cocos2d-x game's native library to Android services: Google Play Games sign-in,
 * leaderboards, achievements, snapshot cloud save and two-player real-time rooms; Google Play
 * billing through IabHelper; AdMob banner, interstitial and rewarded ads; and Flurry and Firebase
 * analytics. Requests come in through the public and static methods, and results go back through
 * the native methods declared below. onCreate must run first, because it sets the shared statics
 * (mes, mAct, handler, the helpers and the ads) that almost every other method uses. Work that
 * needs sign-in is deferred: the method records Sign_In_Action or a login flag, starts sign-in,
 * and the success callback runs the request again. Many entry points start a thread that only
 * posts to handler, so the real work runs on the main thread.
 */
package com.alnorix.fsquadM3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alnorix.fsquadM3.iabutil.IabHelper;
import com.alnorix.fsquadM3.iabutil.IabResult;
import com.alnorix.fsquadM3.iabutil.Inventory;
import com.alnorix.fsquadM3.iabutil.Purchase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is also passed as the message, room-status and room-update listener in every
 * RoomConfig it builds, and it is registered as the invitation listener after sign-in.
 */
public class blmtwo extends Cocos2dxActivity
		implements View.OnClickListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RoomUpdateListener,
		OnInvitationReceivedListener {

	/**
	 * Set to this activity in onCreate and used as the Context for toasts, string resources, the
	 * billing helper and new interstitials; it is null until onCreate runs.
	 */
	public static Context mes;

	/**
	 * Any value other than 0 makes onCreate skip billing, GameHelper and ad setup, and makes the
	 * lifecycle methods skip their ad and analytics calls. The shown code only reads it.
	 */
	static int JM_Switch = 0; // 0 ON , 1 OFF

	/**
	 * Holds the device language code, except that Chinese becomes "zhs" or "zht" (see onCreate).
	 */
	static String LANGUAGE;
	/**
	 * Network country ISO code from TelephonyManager. GetContry and ContryKr treat only the exact
	 * lowercase "kr" as Korea.
	 */
	static String CONTRY;

	/**
	 * Created in onCreate and used only by sendEvent.
	 */
	private static FirebaseAnalytics mFirebaseAnalytics;

	/////////////////////////////////////////// ADMOB
	private static AdView adView = null;
	/**
	 * Medium-rectangle banner, shown and hidden by ShowADMob_Mid and HideADMob_Mid. The top banner
	 * adView can stay null when no banner size fits (see initAdmob); this one is always created
	 * there.
	 */
	private static AdView adView_MID = null;

	/**
	 * Ad unit and app identifiers are passed unchanged to the AdMob SDK in initAdmob and
	 * loadAdmobRewardAd; the Flurry key goes to the Flurry builder in onCreate.
	 */
	private static final String AD_UNIT_ID              = "ca-app-pub-0000000000000000/0000000001"; // For Banner
	private static final String AD_MID_ID               = "ca-app-pub-0000000000000000/0000000002"; //For mid banner
	private static final String AD_REWARD_ID        	= "ca-app-pub-0000000000000000/0000000003";
	private static final String ADMOB_APPID             = "ca-app-pub-0000000000000000~0000000000";
	private static final String FLURRY_API_KEY          = "00000000000000000000";

	// FULL
	private static final String AD_FULL_ID       = "ca-app-pub-0000000000000000/0000000004";

	/**
	 * One instance serves one show. After each show it is replaced with a new instance that starts
	 * loading, so that a next ad can be ready.
	 */
	private static InterstitialAd mAdmobInters; // full
	/**
	 * Singleton from MobileAds, created on the UI thread in initAdmob; paused, resumed and
	 * destroyed with the activity.
	 */
	private static RewardedVideoAd mAdmobReward; // reward video

	/**
	 * Set to 1 the first time ShowADMob_Mid runs.
	 */
	static int ADMob_MID_First = 0 ;

	/**
	 * Same object as mes, but typed as Activity so static methods can call runOnUiThread on it.
	 */
	private static Activity mAct = null;

	/////////////////////////////////////////// ADMOB  끝

	/////////////////////////////////////////// 구글 빌링
	static final int MAXSKUCOUNT = 6;
	/**
	 * Index i here matches productPrices[i] and STRproductPrices[i]. purchaseIAB, cppPriceSet and
	 * both consume loops rely on this order, and MAXSKUCOUNT must equal the length.
	 */
	public static final String[] productIDs = {
			"fs_gold_1",  // 1100
			"fs_gold_2",  // 5500
			"fs_gold_3",  // 11000
			"fs_gold_4",  // 33000
			"fs_gold_5",  // 55000
			"fs_gold_6"   // 99000
	};
	/**
	 * Integer price sent with the billing log after a consume; for example, a consumed fs_gold_3
	 * (index 2) logs 11000.
	 */
	static final int[] productPrices = {
			1100,
			5500,
			11000,
			33000,
			55000,
			99000
	};
	/**
	 * Store-formatted price strings, filled by the inventory query. An entry stays "NONE" if the
	 * store returns no details for that SKU, and all six are still passed to cppPriceSet.
	 */
	static String[] STRproductPrices = {
			"NONE",
			"NONE",
			"NONE",
			"NONE",
			"NONE",
			"NONE"
	};
	/**
	 * Created in initGoogleIABillingV3, then disposed and set to null in onDestroy.
	 */
	static IabHelper mHelper_Billing;
	/**
	 * Passed to launchPurchaseFlow; onActivityResult sends results with this code back to the
	 * helper, which then calls mPurchaseFinishedListener.
	 */
	static final int RC_BILLING = 20000;


	//-------------------------조회 시작------------------------------
	static IabHelper.QueryInventoryFinishedListener
			mQueryInvFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs once after billing setup succeeds. It has two jobs: push the store prices to native
		// code, and consume every purchase still owned. Consuming an owned purchase triggers
		// mConsumeFinishedListener, which reports InAppBillingResult(1), so a purchase left
		// unconsumed earlier is granted at this point.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			if (result.isFailure()) { // Handle failure here.
				Log.d(TAG, "Failed to query inventory: " + result);
			}else{
				Log.d(TAG, "Query inventory successful.");

				// Owned purchases are collected during the price loop and only consumed after
				// cppPriceSet has run.
				ArrayList<Purchase> consumableArray = new ArrayList();

				// Advances on every SKU even when no details exist, so each price string stays in
				// the slot of its SKU. For example, if fs_gold_2 has no details,
				// STRproductPrices[1] keeps "NONE" and fs_gold_3 still writes slot 2.
				int tAlreadyCnt = 0;
				for (String tSku : blmtwo.productIDs){

					if( inventory.hasPurchase( tSku ) ){
						Purchase inappPurchase = inventory.getPurchase( tSku );
						consumableArray.add( inappPurchase );
					}

					if (inventory.hasDetails(tSku)) {
						blmtwo.STRproductPrices[tAlreadyCnt] = inventory.getSkuDetails( tSku ).getPrice();
						Log.d(TAG, "===>> a STRproductPrices: " + tSku + " : " + blmtwo.STRproductPrices[tAlreadyCnt]);
					}
					tAlreadyCnt++;

				} // end for loop
				// Called once per successful query, with the six strings in productIDs order.
				cppPriceSet(STRproductPrices[0], STRproductPrices[1], STRproductPrices[2],
						STRproductPrices[3], STRproductPrices[4], STRproductPrices[5]);

				// remove
				for( Purchase aPurchase : consumableArray ){
					// Each consume finishes on its own, so mConsumeFinishedListener runs once per
					// purchase found here.
					Log.d(TAG, "Found unprocessed purchase. Consuming it.");

					// calling mHelper.consumeAsync passes in
					// a listener that will
					// be called when the consume operation
					// completes
					mHelper_Billing.consumeAsync( aPurchase, mConsumeFinishedListener );
				}
			}
		}
	};
	//======================================= 조회 끝

	//======================================= 재고 소진 시작
	// Callback for when a consumption is finished
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){
		// Finds the index of the consumed SKU and reports it with the matching integer price, then
		// tells native code the purchase succeeded with 1. A failed consume is only logged, and
		// native code gets no result for it.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			String tSku;
			Log.d(TAG, "Consumption finished. result: " + result);

			if (result.isSuccess()) {

				// The IDs are distinct, so at most one index matches; a SKU not in productIDs is
				// neither logged nor reported.
				for( int i =0 ; i < MAXSKUCOUNT ; i++ ){
					tSku = productIDs[i];

					if( purchase.getSku().equals( tSku ) ){
						// Passes the purchase's original JSON and the integer price from the same
						// index.
						mHelper_Billing.sendBillingLog( purchase.getOriginalJson(), productPrices[i] );
						InAppBillingResult(1); // 말하기
					}

				}

			} else {
				Log.d(TAG, "Error while consuming: " + result);
			}
		}
	};
	//======================================= 재고 소진 끝


	private boolean mSignInClicked = false;
	private boolean mAutoStartSignInFlow = true;
	/**
	 * Reset together with mSignInClicked when a RC_SIGN_IN result arrives.
	 */
	private boolean mResolvingConnectionFailure = false;	// We're already resolving an error.
	/**
	 * Pending action to run after sign-in: 1 quick game, 2 invite players, 3 invitation inbox, 4
	 * leaderboards, 5 achievements, 0 none. It is set before sign-in starts, and OnConnect_End
	 * clears it after running the action.
	 */
	static int Sign_In_Action = 0;
	/**
	 * Request code for the sign-in resolution result; on RESULT_OK onActivityResult connects the
	 * client again.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Taken from GameHelper after setup and used by every Games call in this class.
	 */
	private static GoogleApiClient mGoogleApiClient;
	/**
	 * Built in onCreate only when JM_Switch is 0. Sign-in, leaderboard, achievement, cloud and
	 * room methods all call it directly, so they need onCreate to have run.
	 */
	static GameHelper mHelper=null;
	/**
	 * Request codes must stay distinct, because onActivityResult picks the handler for each result
	 * from the code alone.
	 */
	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_INVITATION_INBOX = 10001;
	static final int RC_WAITING_ROOM = 10002;
	/**
	 * Created at the end of onCreate, on the thread that runs onCreate, so everything posted to it
	 * runs on the main thread. The static helpers that post to it fail if they are called before
	 * onCreate.
	 */
	public static Handler handler=null;
	static final int REQUEST_ACHIEVEMENTS = 11111;
	static final int REQUEST_LEADERBOARDS = 22222;

	/**
	 * Log tag shared by all logging in this class.
	 */
	static final String TAG = "===>> fantasquad";
	////////////////////////// IAB

	private static final String FANPAGE_URL     = "market://details?id=com.alnorix.fsquadM3";    // 팬 페이지 URL
	/**
	 * Opened with ACTION_VIEW by CallGoogleHome and CallShopView. The two market links are opened
	 * by FanPageView and ReviewView.
	 */
	private static final String MOREGAME_URL    = "https://play.google.com/store/apps/dev?id=0000000000000000000";
	private static final String REVIEW_URL      = "market://details?id=com.alnorix.fsquadM3";    // 리뷰 URL

	static {
		// Runs when the class loads, so the native methods below are bound before any of them is
		// called.
		System.loadLibrary("cocos2dcpp");
	}

	// Game Center (cpp) ----------------------------------------
	// Game Center 정보를 Cpp에 제공해준다. ( 한국 알려준다. )
	private static native void ContryKr(int aValue);

	// Game Center 정보를 Cpp에 제공해준다. ( 언어를 알려준다. )
	private static native void LanguageMy(String aValue);
	/**
	 * Gets the raw country code, empty or not. ContryKr(1) is sent in addition, and only for "kr".
	 */
	private static native void ContryMy(String aValue);

	// 멀티 플레이 시작을 Cpp에 전달
	private static native void MultiStart(int aValue);

	// 대기열 (UI) 화면을 받는다. 접속하려고 대기...하고 있다.
	private static native void UIWaitingRoom(int aValue);

	// 들어온 메시지를 Cpp에 고해준다.
	private static native void Recv(byte[] msgBuf);

	// 다른 유저의 이름을 보내준다.
	private static native void OtherName(String aValue);

	// 클라우드 저장 시작
	private static native void GoogleCloudSaveCall(int aValue);

	// 클라우드 저장(쓰기) 결과 알려주기 // 0=success, 1=retry fail, 2=other error.
	private static native void GoogleCloudSaveResult(int aValue);

	// 클라우드 데이터 받기 결과 알려주기 // 0=success, 1=read error, 2=open error.
	private static native void GoogleCloudLoadResult(int aValue);

	// 멀티에서 한쪽이 나갔을 경우
	private static native void recvGameOut(int aValue);

	// 클라우드 데이터 전달하기 (데이터 전달)
	private static native void GoogleCloudLoad(byte[] aValue);

	// 클라우드 데이터 전달하기 (날짜시간 전달)
	private static native void GoogleCloudDate(String aValue);

	// 결재시 응답 값을 성공인지 실패인지에 따라서 response 보냄
	private static native void InAppBillingResult(int aSku);

	// 파일 저장 경로.
	private static native void StorageDirectory( String aSku );

	// 구글 로그인 테스트
	private static native void TestSignIn( int aValue );

	// 광고를 닫는다. 1 = 닫기.
	private static native void InterstitialAdClose( int aValue);

	/**
	 * Gets the six store price strings in productIDs order, "NONE" where no details were returned.
	 */
	private static native void cppPriceSet( String aValueA,
										String aValueB,
										String aValueC,
										String aValueD,
										String aValueE,
										String aValueF );

	/**
	 * Called only from onRewarded, once the user has earned the video reward.
	 */
	private static native void cppOKtoGiveV4VCReward();

	///////////////////////////////////end


	@Override protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the statics are set first, native code gets the locale data next,
		// then analytics and ad configuration, and finally billing, games and ads, which need mes
		// and mAct.
		super.onCreate(savedInstanceState);

		// Set before any setup because initGoogleIABillingV3 uses mes and initAdmob uses mAct.
		mes = this;
		mAct = this;

		// app 의 다운로드 경로 확인시 사용할수 있다.
		File Path = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS );
		// Sends the public Downloads directory path to native code.
		StorageDirectory( Path.getPath() );

		// 언어를 알아낸다.   Korean  ja  zh
		// zh-Hans  zh (Chinese, Simplified Han)
		// zh-Hant   zh (Chinese, Traditional Han)
		// zh-Hans-CN  zh (Chinese, Simplified Han, China)
		LANGUAGE = Locale.getDefault().getLanguage();

		// Only the exact zh_CN locale counts as simplified. For example, zh_CN gives "zhs", while
		// zh_TW, zh_HK and zh_SG all give "zht".
		if( "zh".equals( LANGUAGE ) == true ){ // or  "zh-Hans-CN" ,  "zh-Hant"

			if( Locale.getDefault().equals( Locale.SIMPLIFIED_CHINESE )==true ){ // "zh-CN"
				LANGUAGE = "zhs";
			}else{
				LANGUAGE = "zht"; // "zh-HK"
			}
		}

		// 다국어 처리를 위해서 설정한다.
		LanguageMy( LANGUAGE );

		// 한국인지 판단하기 위해서 코리아를 만들었습니다.
		TelephonyManager mng = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The result can be empty when there is no network country. "kr".equals then fails, and
		// the empty code is still passed to ContryMy.
		CONTRY = mng.getNetworkCountryIso(); // 국가 구하기
		if( "kr".equals( CONTRY ) == true ){
			ContryKr(1);
		}
		ContryMy(CONTRY);

		// Starts Flurry; the sessions are opened and closed in onStart and onStop.
		new FlurryAgent.Builder().build(this, FLURRY_API_KEY);

		//============================= 파베
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		//============================= 파베

		//============================= APS (Advertise Platform System)
		try{
			// Default ad order lists only "admob", so showMediatedIntersConfig and
			// showMediatedVideoAdConfig work before setConfigJSONOnJAVA replaces these arrays.
			mIntersMediationArray = new JSONArray("[\"admob\"]");
            mVideoMediationArray = new JSONArray("[\"admob\"]");
		}catch(JSONException e){
			Log.d(TAG, "==== JSON ARRAY ERROR:" + e.getMessage());
		}

		//============================= APS (Advertise Platform System) 끝
		
		// GOOGLE GAMECENTER---------------------------------------------------------------------------------------
		if(JM_Switch==0){
		// google play 의 결재 API를 initialize 한다.
		initGoogleIABillingV3();

		mHelper = new GameHelper(this, 11);
			GameHelper.GameHelperListener m_callback;

			// On success it registers for invitations, then runs a pending cloud save or load,
			// then runs the pending Sign_In_Action. Each flag is cleared before its action runs,
			// so the action is not repeated on the next sign-in.
			m_callback = new GameHelper.GameHelperListener() {
				// if success to sign in....
				public void onSignInSucceeded() {
					Games.Invitations.registerInvitationListener(mGoogleApiClient, blmtwo.this);
					if (loginAndLaunchSave){
						loginAndLaunchSave = false;
						GoogleCloudSaveCall(1); // call cocos2d-x. cloud save....
					}
					if (loginAndLaunchLoad){
						loginAndLaunchLoad = false;
						cloudload();
					}
					OnConnect_End();
				}
				// Failure does nothing, so the pending flags and Sign_In_Action stay set and run
				// on the next successful sign-in.
				public void onSignInFailed() {}
			};
			mHelper.setup(m_callback);
			// Taken only after setup, so every later Games call uses the client that GameHelper
			// manages.
			mGoogleApiClient = mHelper.getApiClient();

		// Set Ad Manager
			initAdmob();

		}

		 // Created even when JM_Switch is not 0, because MessageShow and the ad show and hide
		 // helpers post to it.
		 handler = new Handler();

	}// -------------------------------------------- end onCreate

	// cpp 로 그래픽 부랑...
	@Override public Cocos2dxGLSurfaceView onCreateView() {
		// The config asks for 5-6-5 color bits with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8); // RGB565

		return glSurfaceView;
	}

	//  GOOGLE GAMECENTER---------------------------------------------------------------------------------------
	static void cloudsave( final byte[] Message ) {

		// When signed out, the bytes in Message are not kept. After sign-in the callback calls
		// GoogleCloudSaveCall(1), so native code must start the save again with fresh data.
		if( mHelper.isSignedIn() == false ) {

			loginAndLaunchSave = true;
			mHelper.beginUserInitiatedSignIn();

		}else {

			Log.e(TAG, "===>> cloudsave : 2 -> " + Message.length  );
			// The awaits below block, so the snapshot work runs in the task's background method;
			// GoogleCloudDate and GoogleCloudSaveResult are called from that background thread.
			AsyncTask<Void, Void, Boolean> saveTask = new AsyncTask<Void, Void, Boolean>() {

				@Override protected Boolean doInBackground(Void... params) {

					// Opens "defaultSnapshot" with create set to true, so the first save creates
					// it.
					Snapshots.OpenSnapshotResult open = Games.Snapshots.open(mGoogleApiClient, "defaultSnapshot", true).await();
					Log.e(TAG, "===>> snapshot open for save result:" + open.getStatus().getStatusMessage());

					if (open.getStatus().isSuccess() ) {

						Snapshot mFinalSnapshot = open.getSnapshot();
						// A successful open resets the conflict retry count, so each save starts
						// with a full set of retries.
						cloudSaveRetryCount = 0;
						mFinalSnapshot.getSnapshotContents().writeBytes(Message);
						SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setDescription("default").build();
						// A failed commit reports 2 and returns before the date is sent.
						if (!Games.Snapshots.commitAndClose(mGoogleApiClient, mFinalSnapshot, metadataChange).await().getStatus().isSuccess()) {
							GoogleCloudSaveResult(2);
							return null;
						}
						// Native code gets the last-modified time, formatted by Date.toString,
						// before result 0.
						Date date = new Date(mFinalSnapshot.getMetadata().getLastModifiedTimestamp());
						Log.d(TAG, "===>>  LAST MODIFIED:" + date);
						GoogleCloudDate(date.toString());
						GoogleCloudSaveResult(0);

					} else if(open.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT ) {

						// Resolves the conflict with the conflicting snapshot, then repeats the
						// whole save with the same bytes. The count reaches 5 on the fifth
						// conflict in a row, so at most five opens are tried before result 1 is
						// sent.
						Snapshot mFinalSnapshot = open.getConflictingSnapshot();
						Games.Snapshots.resolveConflict(mGoogleApiClient, open.getConflictId(), mFinalSnapshot).await();
						cloudSaveRetryCount++;
						if( cloudSaveRetryCount < MAX_cloudSaveRetryCount ){ // retry
							cloudsave( Message );

						}else{
							Log.d(TAG, "===>>resolve conflict retry time out!");
							GoogleCloudSaveResult(1);
						}

					} else {
						Log.d(TAG, "===>>open snapshot fail!");
						GoogleCloudSaveResult(2);
					}

					return null;
				}

			};

			// execute the task as per your UI thread requirement.
			saveTask.execute();

		}

	}
	//=================================================


	//=================================================
	static void cloudload() {

		// Mirrors cloudsave: when signed out, the success callback calls cloudload again by
		// itself, so native code does not have to ask twice.
		if( mHelper.isSignedIn() == false ) {
			loginAndLaunchLoad = true;
			mHelper.beginUserInitiatedSignIn();

		}else {
			AsyncTask<Void, Void, Boolean> loadTask = new AsyncTask<Void, Void, Boolean>() {


				@Override protected Boolean doInBackground(Void... params) {

					// Opens with create set to true, so a load on an account with no save creates
					// the snapshot instead of failing at open.
					Snapshots.OpenSnapshotResult result = Games.Snapshots.open(mGoogleApiClient, "defaultSnapshot", true).await();
					Log.e(TAG, "===>> snapshot open for load result:" + result.getStatus().getStatusMessage());

					// 데이터 불러오기
					if (result.getStatus().isSuccess() || result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT ) {

						Snapshot snapshot = result.getSnapshot();
						try {
							// Native code gets the data first, then the date, and only then result
							// 0. A read failure sends 1 and sends no data or date.
							byte[] mSaveGameData = snapshot.getSnapshotContents().readFully();
							GoogleCloudLoad( mSaveGameData ); // JNI call
							Date date = new Date(snapshot.getMetadata().getLastModifiedTimestamp());
							Log.d(TAG, "===>>  LAST MODIFIED:" + date);
							GoogleCloudDate(date.toString());

							GoogleCloudLoadResult(0);

						} catch (IOException e) {

							Log.e(TAG, "===>> Error while reading snapshot:" + e);
							GoogleCloudLoadResult(1);

						}
						// Closes the snapshot without writing. This runs after both a successful
						// read and a read error.
						Games.Snapshots.discardAndClose(mGoogleApiClient, snapshot);

					} else {
						Log.e(TAG, "===>> Error while loading:" + result.getStatus().getStatusMessage());
						GoogleCloudLoadResult(2);
					}

					return null;
				}

			};

			// execute the task as per your UI thread requirement.
			loadTask.execute();

		}

	}
	//=================================================

	static int cloudSaveRetryCount = 0;
	/**
	 * The limit checked against cloudSaveRetryCount in cloudsave; with 5, native code gets 1 only
	 * on the fifth conflict in a row.
	 */
	static int MAX_cloudSaveRetryCount = 5;
	/**
	 * Passed as the second argument of the IabHelper constructor.
	 */
	static String SPCOMES_GAMEID = "YOUR_GAME_ID";
	/**
	 * Set when a load or save is requested while signed out; the sign-in success callback reads
	 * and clears them.
	 */
	static boolean loginAndLaunchLoad = false;
	static boolean loginAndLaunchSave = false;

	// google play 의 결재 API를 initialize 한다.
	public void initGoogleIABillingV3(){

		// Setup finishes asynchronously. A failure is only logged, so no inventory query runs, the
		// prices stay "NONE", and cppPriceSet is never called.
		mHelper_Billing = new IabHelper( mes, SPCOMES_GAMEID );

		mHelper_Billing.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "Problem setting up in-app billing: " + result);
				}else{

					// 이 부분에서 아이템을 불러온다. (1 = 1100 //// 6 = 99000)
					ArrayList<String> additionalSkuList = new ArrayList();
					// All six IDs are passed so the inventory carries their details, which the
					// query listener reads for prices.
					additionalSkuList.add(productIDs[0]);
					additionalSkuList.add(productIDs[1]);
					additionalSkuList.add(productIDs[2]);
					additionalSkuList.add(productIDs[3]);
					additionalSkuList.add(productIDs[4]);
					additionalSkuList.add(productIDs[5]);

					// consume part
					mHelper_Billing.queryInventoryAsync(true, additionalSkuList, mQueryInvFinishedListener);
				}

			}

		});

	}

	// Callback for when a purchase is finished
	static IabHelper.OnIabPurchaseFinishedListener
			mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){

		// A failed purchase reports 2 at once. A successful purchase is only consumed here; the
		// grant (1) is sent later by mConsumeFinishedListener, and only if the consume succeeds.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase){
			String tSku;

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				InAppBillingResult(2); // 말하기
			}else{

				// get ur app to consume the pruchase, or it can 't be purchased again
				Log.d(TAG, "purchase successful. Consuming.");

				for( int i =0; i < MAXSKUCOUNT ; i++ ){
					tSku = productIDs[i];

					if( purchase.getSku().equals( tSku ) ){
						// consume the purchase
						mHelper_Billing.consumeAsync( purchase, mConsumeFinishedListener );
					}

				}

			}
		}
	};

	/**
	 * aSkuIndx must be 0 to 5, because it indexes productIDs inside the UI-thread runnable. The
	 * result comes back through onActivityResult with RC_BILLING.
	 */
	public void purchaseIAB( final int aSkuIndx ) {
		Log.d(TAG, "purchaseIAB");
		//////// front
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "prod.item:" + productIDs[aSkuIndx] );
				mHelper_Billing.launchPurchaseFlow(
						(Activity) mes, productIDs[aSkuIndx], RC_BILLING, mPurchaseFinishedListener );

			}
		});

	}

	/**
	 * Flurry gets the event name pCategory+pAction with the label stored as "stage"; Firebase gets
	 * the event pCategory with Action and Label parameters. For example, ("Stage","Clear","12")
	 * gives the Flurry event "StageClear" {stage=12}.
	 */
	public void sendEvent( String pCategory, String pAction, String pLabel ) {

		Log.d(TAG, "sendEvent" + pLabel);

		// 플러리----------------------------------------------------------
		Map<String, String> articleParams = new HashMap<>();
		articleParams.put("stage", pLabel);

		FlurryAgent.logEvent(pCategory+pAction, articleParams);

		// 파베--------------------------------------------------------------
		Bundle params = new Bundle();
		params.putString("Action", pAction);
		params.putString("Label", pLabel);
		mFirebaseAnalytics.logEvent( pCategory, params);
	}


	/**
	 * Opens the Flurry session and starts GameHelper, which is paired with mHelper.onStop in
	 * onStop.
	 */
	@Override protected void onStart() {
		super.onStart();
		if(JM_Switch==0){
			//============================= 플러리
			  FlurryAgent.onStartSession(this);
			//============================= 플러리 끝
			if (mHelper != null) {
				mHelper.onStart(this);
			}
		}

	}

	@Override protected void onStop() {
		super.onStop();
		if(JM_Switch==0){
			FlurryAgent.onEndSession(this);
			mHelper.onStop();
		}

	}


	/**
	 * Every result goes to GameHelper first, whatever its code; the switch below then handles the
	 * codes this class owns.
	 */
	@Override
	protected void onActivityResult(int request, int response, Intent intent) {
		super.onActivityResult(request, response, intent);

		mHelper.onActivityResult(request, response, intent);

		switch (request) {
			case RC_SIGN_IN:
				mSignInClicked = false;
				mResolvingConnectionFailure = false;
				if (response == RESULT_OK) {
					mGoogleApiClient.connect();
				}
				break;

			case RC_SELECT_PLAYERS:
				// we got the result from the "select players" UI -- ready to create the room
				handleSelectPlayersResult(response, intent);
				break;

			case RC_INVITATION_INBOX:
				// we got the result from the "select invitation" UI (invitation inbox). We're
				// ready to accept the selected invitation:
				handleInvitationInboxResult(response, intent);
				break;

			// RESULT_OK starts the game through startGame and MultiStart(1). Leaving or cancelling
			// the waiting room both call leaveRoom.
			case RC_WAITING_ROOM:
				// we got the result from the "waiting room" UI.
				if (response == Activity.RESULT_OK) {
					// ready to start playing
					startGame(true);
				} else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
					leaveRoom();// player indicated that they want to leave the room
				} else
				if (response == Activity.RESULT_CANCELED) {
					// Dialog was cancelled (user pressed back key, for instance). In our game,
					// this means leaving the room too.
					leaveRoom();
				}
				break;

			// When the Games UI reports that a reconnect is needed, GameHelper's signOut_ex is
			// called.
			case REQUEST_LEADERBOARDS:
				if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
					mHelper.signOut_ex();
				}
				break;

			case REQUEST_ACHIEVEMENTS:
				if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
					mHelper.signOut_ex();
				}
				break;


			// The purchase result is passed to the billing helper, which calls
			// mPurchaseFinishedListener; its return value is ignored.
			case RC_BILLING:
				if( !mHelper_Billing.handleActivityResult(request, response, intent)){
				}
				break;

		}
	}




	//------------------Real Time Room
	// implement the OnRealtimeMessageListener:
	@Override public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		// Passes the raw payload to native code without any framing or change.
		byte[] buf = rtm.getMessageData();
		Recv(buf); // Cpp 로 전달
	}

	byte[] mMsgBuf = new byte[2];
	/**
	 * Does nothing when there is no room. Otherwise, on the UI thread, it sends Message reliably
	 * to every joined participant except this player, with no callback for delivery status.
	 */
	public void SendMessage_TCP( final byte[] Message)  {
		if( mRoomId != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (Participant p : mParticipants) {
						if (p.getParticipantId().equals(mMyId)) {
							continue;
						}
						if (p.getStatus() != Participant.STATUS_JOINED) {
							continue;
						}
						Games.RealTimeMultiplayer.sendReliableMessage(mGoogleApiClient, null, Message,
								mRoomId, p.getParticipantId());
					}

				}
			});
		}
	}
	/**
	 * Same targets as SendMessage_TCP, but sent unreliably, so a message can be lost without any
	 * notice.
	 */
	public void SendMessage_UDP( final byte[] Message)  {
		if( mRoomId != null)
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (Participant p : mParticipants) {
						if (p.getParticipantId().equals(mMyId)) {
							continue;
						}
						if (p.getStatus() != Participant.STATUS_JOINED) {
							continue;
						}

						Games.RealTimeMultiplayer.sendUnreliableMessage(mGoogleApiClient, Message,
								mRoomId, p.getParticipantId());
					}

				}
			});
		}
	}

	/**
	 * Runs the action saved before sign-in, then resets the code to 0 so the action runs once.
	 * Codes outside 1 to 5 only reset it.
	 */
	public void OnConnect_End(){
		if(Sign_In_Action==1)	{
			OnstartQuickGame();
		}	else
		if(Sign_In_Action==2)	{
			OnInvitePlayers();	}	else

		if(Sign_In_Action==3) {
			OnSeeInvitations();
		} else
		if(Sign_In_Action==4){
			ShowReaderBoard();
		}	else
		if(Sign_In_Action==5){
			ShowAchievementBoard();
		}
		Sign_In_Action = 0;
	}
	/**
	 * When signed in, it asks for exactly one automatched opponent with exclusive mask 0. The
	 * result arrives in onRoomCreated, then the waiting room, then startGame.
	 */
	public void OnstartQuickGame(){
		if(mHelper.isSignedIn() == false) {
			Sign_In_Action = 1;
			TestSignIn( 1 ); // 구글 로그인 테스트
			mHelper.beginUserInitiatedSignIn();
		}else{

			Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

			RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
			rtmConfigBuilder.setMessageReceivedListener(this);
			rtmConfigBuilder.setRoomStatusUpdateListener(this);
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);

			keepScreenOn(); // 자동 sleep 하지않고, 블럭
			Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
		}

	}
	/**
	 * The new thread only posts to handler, so OnstartQuickGame always runs on the main thread;
	 * InvitePlayers, SeeInvitations, Invitation and GameOut use the same pattern.
	 */
	public void startQuickGame(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						OnstartQuickGame();
					}
				});
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Returns mes as a plain Object; it is null before onCreate.
	 */
	public static Object getActivity() {
		return mes;
	}

	/**
	 * Opens MOREGAME_URL, the same address CallShopView opens.
	 */
	public static void CallGoogleHome() {
		Uri uri = Uri.parse( MOREGAME_URL );
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(it);
	}

	public static void CallShopView() {
		Uri uri = Uri.parse( MOREGAME_URL );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}

	public static void FanPageView() {
		Uri uri = Uri.parse( FANPAGE_URL );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}

	/**
	 * Builds a plain-text share with the app name as subject and a store link made from the
	 * package name; any exception is printed and not raised.
	 */
	public static void ShareView() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, mes.getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT,
					"\n\nhttps://play.google.com/store/apps/details?id=" + mes.getPackageName() + "\n");
			mes.startActivity(Intent.createChooser(i, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void ReviewView() {
		Uri uri = Uri.parse( REVIEW_URL );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}

	/**
	 * When signed in, it opens the opponent picker for exactly one player, and
	 * handleSelectPlayersResult handles the result.
	 */
	public void OnInvitePlayers(){
		if(mHelper.isSignedIn() == false) {
			Sign_In_Action = 2;
			mHelper.beginUserInitiatedSignIn();
			return;
		}else{
			Log.d(TAG, "OnInvitePlayers()");
			Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent( mGoogleApiClient, 1, 1 );
			startActivityForResult(intent, RC_SELECT_PLAYERS);
		}
	}
	public void InvitePlayers(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						OnInvitePlayers();
					}
				});
			}
		};
		new Thread(runnable).start();


	}
	// 초대 참여
	public void OnSeeInvitations(){
		if(mHelper.isSignedIn() == false) {
			Sign_In_Action = 3;
			mHelper.beginUserInitiatedSignIn();
			return;
		}else{
			Log.d(TAG, "OnSeeInvitations()");
			Intent intent = Games.Invitations.getInvitationInboxIntent(mGoogleApiClient);
			startActivityForResult(intent, RC_INVITATION_INBOX);
		}
	}
	public void SeeInvitations(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						OnSeeInvitations();
					}
				});
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Accepts the last invitation saved by onInvitationReceived, then clears it so it is not
	 * accepted twice.
	 */
	public void OnInvitation(){
		acceptInviteToRoom(mIncomingInvitationId);
		mIncomingInvitationId = null;

	}
	public void Invitation(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						OnInvitation();
					}
				});
			}
		};
		new Thread(runnable).start();

	}

	// Create a room with the players picked in the "select players" UI.
	private void handleSelectPlayersResult(int response, Intent data) {
		// Automatch criteria are added only when either automatch extra is above 0. For example,
		// picking one friend gives min=max=0, so there is no automatch; picking an automatch slot
		// gives min=max=1.
		if (response != Activity.RESULT_OK) {
			// user canceled
			return;
		}
		else{

			// get the invitee list
			ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
			// get automatch criteria
			Bundle autoMatchCriteria = null;
			int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
			int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
			if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
				autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
						minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			}
			// create the room
			RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
			rtmConfigBuilder.addPlayersToInvite(invitees);
			rtmConfigBuilder.setMessageReceivedListener(this);
			rtmConfigBuilder.setRoomStatusUpdateListener(this);
			if (autoMatchCriteria != null) {
				rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
			}
			keepScreenOn(); // 자동 sleep 하지않고, 블럭
			Games.RealTimeMultiplayer.create(mGoogleApiClient, rtmConfigBuilder.build());
		}
	}

	private void handleInvitationInboxResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
			return;
		}
		else{
			// Takes the chosen invitation from the intent extras and joins its room.
			Invitation inv = data.getExtras().getParcelable(Multiplayer.EXTRA_INVITATION);
			// accept invitation
			acceptInviteToRoom(inv.getInvitationId());
		}
	}

	// Accept the given invitation.
	void acceptInviteToRoom(String invId) {
		// Joining goes through onJoinedRoom and the waiting room, like creating a room.
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invId)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
		keepScreenOn(); // 자동 sleep 하지않고, 블럭
		Games.RealTimeMultiplayer.join(mGoogleApiClient, roomConfigBuilder.build());
	}

	// Leave the room.
	void leaveRoom() {
		// The screen-on flag is cleared first. When connected, the server leave ends in onLeftRoom
		// and recvGameOut(1); when not connected, native code gets 5 at once. In both cases
		// mRoomId is set to null, so the send methods stop.
		stopKeepingScreenOn();
		if (mRoomId != null) {

			if( mGoogleApiClient.isConnected() )
				Games.RealTimeMultiplayer.leave(mGoogleApiClient, this, mRoomId);
			else{
				recvGameOut(5);
			}

			mRoomId = null;
		}
	}
	/**
	 * With a room, it leaves on the main thread; with no room, it tells native code 3 at once, so
	 * every call gets an answer.
	 */
	public void GameOut(){
		if (mRoomId != null) {

			Runnable runnable = new Runnable() {
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							leaveRoom();
						}
					});
				}
			};
			new Thread(runnable).start();

		}else{
			recvGameOut(3);
		}

	}

	// Show the waiting room UI to track the progress of other players as they enter the
	// room and get connected.
	void showWaitingRoom(Room room) {
		// Passes Integer.MAX_VALUE as the minimum number of players needed to start, so no partial
		// player count ends the wait early. The result comes back under RC_WAITING_ROOM.
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mGoogleApiClient, room, Integer.MAX_VALUE);
		startActivityForResult(i, RC_WAITING_ROOM);
		// Tells native code the waiting room is showing, right after it is launched.
		UIWaitingRoom(1);
	}

	// Called when we get an invitation to play a game. We react by showing that to the user.
	String mIncomingInvitationId = null;
	/**
	 * Keeps only the latest invitation ID, so a newer invitation replaces an older one before
	 * Invitation accepts it.
	 */
	@Override public void onInvitationReceived(Invitation invitation) {
		mIncomingInvitationId = invitation.getInvitationId();
		MessageShow("onInvitationReceived");
	} // end
	/**
	 * Clears the saved ID only when the removed invitation is the one saved.
	 */
	@Override public void onInvitationRemoved(String invitationId) {
		if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}
	}

	boolean mMultiplayer = false;
	/**
	 * Room state shared by the send methods and updateRoom. A null mRoomId means no room. It is
	 * set by onRoomCreated and onConnectedToRoom, and cleared by leaveRoom and
	 * onDisconnectedFromRoom.
	 */
	String mRoomId = null;
	ArrayList<Participant> mParticipants = null;
	String mMyId = null;
	@Override public void onConnectedToRoom(Room room) {
		//get participants and my ID:
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
		// This player's participant ID in the room, used to skip this player when sending and when
		// reporting names.
		mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));
	} //end
	@Override public void onLeftRoom(int statusCode, String roomId) {
		// Reports 1 to native code whatever statusCode is.
		recvGameOut(1);
	} // end
	/**
	 * Clears the room, shows the error dialog and reports 2; the participant list and mMyId are
	 * left as they are.
	 */
	@Override public void onDisconnectedFromRoom(Room room) {
		mRoomId = null;
		showGameError();
		recvGameOut(2);
	}
	void showGameError() {
		BaseGameUtils.makeSimpleDialog(this, getString(R.string.game_problem));
	}

	// Called when room has been created
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// A failed creation only shows the dialog; native code is not told, and the screen-on flag
		// set before creation stays on.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			// display error
			Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
			showGameError();
			return;
		}
		else{
			// save room ID so we can leave cleanly before the game starts.
			mRoomId = room.getRoomId();
			mParticipants = room.getParticipants();
			mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(mGoogleApiClient));
			// show the waiting room UI
			showWaitingRoom(room);
		}


	} // end
	// Called when room is fully connected.

	@Override public void onRoomConnected(int statusCode, Room room) {

		if (statusCode != GamesStatusCodes.STATUS_OK) {
			// display error
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showGameError();
			return;
		}else{
			// Called once every peer is connected; it sends the opponent's name to native code.
			updateRoom(room);
		}

	} // end

	// Called when we've joined a room.
	@Override public void onJoinedRoom(int statusCode, Room room) {

		// Joining only shows the waiting room; mRoomId is filled later, by onConnectedToRoom.
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			// display error
			Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
			showGameError();
			return;
		}else{
			showWaitingRoom(room);
		}

	} // end

	/**
	 * Refreshes the participant list when a room is given, then sends each joined participant's
	 * name except this player's. In a two-player room that is one OtherName call; with no mRoomId
	 * nothing is sent.
	 */
	void updateRoom(Room room) {
		if (room != null) {
			mParticipants = room.getParticipants();
		}
		if (mParticipants != null && mRoomId != null) {
			for (Participant p : mParticipants) {
				String pid = p.getParticipantId();
				if (pid.equals(mMyId)) {
					continue;
				}
				if (p.getStatus() != Participant.STATUS_JOINED) {
					continue;
				}
				OtherName(p.getDisplayName()); // < ====== CPP 에 값을 전달
			}
		}
	}
	/**
	 * These room status callbacks do nothing. mParticipants is replaced only in onConnectedToRoom,
	 * onRoomCreated and updateRoom.
	 */
	@Override public void onPeersConnected(Room room, List<String> peers) {
	}
	@Override public void onPeersDisconnected(Room room, List<String> peers) {
	}
	@Override public void onPeerDeclined(Room room, List<String> peers) {
	}
	@Override public void onPeerInvitedToRoom(Room room, List<String> peers) {
	}
	@Override public void onPeerJoined(Room room, List<String> peers) {
	}
	@Override public void onP2PDisconnected(String participant) {
	}
	@Override public void onP2PConnected(String participant) {
	}
	@Override public void onPeerLeft(Room room, List<String> peers) {
	}
	@Override public void onRoomConnecting(Room room) {
	}
	@Override public void onRoomAutoMatching(Room room) {
	}

	/**
	 * Native code is told to start with MultiStart(1).
	 */
	void startGame(boolean multiplayer) {
		mMultiplayer = multiplayer;
		MultiStart(1); // cocos2d-x cpp로 실행 호출을 한다.
	}

	// Keep the screen on during the game gameplay.
	void keepScreenOn() {
		// Set before each room create or join; only leaveRoom clears it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	void stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}



	/**
	 * Can be called from any thread, because the toast is always posted to handler on the main
	 * thread.
	 */
	public static void MessageShow(final String Text) {
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mes, Text, Toast.LENGTH_SHORT).show();
					}
				});
			}

		};
		new Thread(runnable).start();

	}

	/**
	 * Sets GameHelper's start flag, then runs GoogleLogIn, which also clears any pending action.
	 */
	static public void GoogleInit(){
		mHelper.setGooglePlayStart(true);
		GoogleLogIn();
	}
	/**
	 * Returns 1 when signed in and 0 otherwise; the isConnecting check has no effect on the
	 * result.
	 */
	static public int GoogleIsSigned(){
		int retInt = 0;
		if(mHelper.isConnecting()) {
		}
		if(mHelper.isSignedIn() == false){
			retInt = 0;
		}else{
			retInt = 1;
		}
		return retInt;
	}
	/**
	 * Clears the pending action before auto sign-in, so a success does not replay an old request.
	 */
	public void GoogleAutoLogIn() {
		mHelper.setGooglePlayStart(true);
		Sign_In_Action = 0;
		mHelper.AutoLogIn();
	}
	/**
	 * Starts a sign-in with no pending action, so the success callback only handles saved cloud
	 * requests.
	 */
	static public void GoogleLogIn(){
		Sign_In_Action = 0;
		mHelper.beginUserInitiatedSignIn();
	}
	static public void GoogleLogOut(){
		mHelper.signOut();
	}


		// 리더보드에 점수를 보낸다.
	static public void SendReaderBoardScore(final String Score){
		// Score is parsed with Integer.parseInt, so a non-integer string such as "12.5" throws.
		// When signed out, the score is dropped without retry.
		if(mHelper.isSignedIn() == true){
			Games.Leaderboards.submitScore(mHelper.getApiClient(), mes.getString(R.string.Multi_Best_Score), Integer.parseInt(Score));
		}}
	// 리더보드에 스테이지를 보낸다
	static public void  SendReaderBoardStage(String stage){
		// Same rules as SendReaderBoardScore: an integer string is required, and nothing is sent
		// while signed out.
		if(mHelper.isSignedIn() == true){
			Games.Leaderboards.submitScore(mHelper.getApiClient(), mes.getString(R.string.Heighst_Stages), Integer.parseInt(stage));
		}
	}

	// 리더보드를 전부보여준다.
	public void ShowReaderBoard() {
		// When signed out, it saves action 4 so the leaderboard list opens after sign-in.
		if( mHelper.isSignedIn() == false ) {
			Sign_In_Action = 4;
			mHelper.beginUserInitiatedSignIn();
			return;
		}else{
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), REQUEST_LEADERBOARDS);
		}
	}

	@Override public void onClick(View v) {
	}

	//  구글게임센터 UNLOCK
	static public void SendAchievementBoardID(String Achievement_ID){
		// The unlock is sent only while signed in; otherwise it is dropped without retry.
		if(mHelper.isSignedIn() == true){
			Games.Achievements.unlock(mHelper.getApiClient(),
					Achievement_ID);
		}
	}

	/**
	 * When signed out, it saves action 5 so the achievements list opens after sign-in.
	 */
	public void ShowAchievementBoard(){
		if(mHelper.isSignedIn() == false) {
			Sign_In_Action = 5;
			mHelper.beginUserInitiatedSignIn();
			return;
		}else{
			startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
		}
	}

	@Override
	public void onPause() {
		// Pauses both banners and the rewarded ad; onResume resumes them in the same order.
		super.onPause();
		if(JM_Switch == 0){
			if (adView != null) {
				adView.pause();
			}
			if (adView_MID != null) {
				adView_MID.pause();
			}
			if (mAdmobReward != null) mAdmobReward.pause(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(JM_Switch == 0){
			if (adView != null) {
				adView.resume();
			}
			if (adView_MID != null) {
				adView_MID.resume();
			}
			if (mAdmobReward != null) mAdmobReward.resume(this);
		}
	}

	@Override
	public void onDestroy() {

		// Billing is disposed and set to null and the ads are destroyed before super.onDestroy.
		if(JM_Switch == 0){

		if (mHelper_Billing != null) {
			mHelper_Billing.dispose();
		}
		mHelper_Billing = null;

		if (adView != null) {
			adView.destroy();
		}
		if (adView_MID != null) {
			adView_MID.destroy();
		}
		if (mAdmobReward != null) mAdmobReward.destroy(this);

		}
		super.onDestroy();
	}

	/////////////////////////////////////////
	//------------------------------- AdMob
	/////////////////////////////////////////
	void initAdmob(){
		// The rewarded ad is set up on the UI thread, while the banners and interstitial are built
		// directly on the calling thread.
		MobileAds.initialize(this, ADMOB_APPID );

		mAct.runOnUiThread(new Runnable() {
			public void run() {
				// A failure in rewarded ad setup is logged; the banners and interstitial below are
				// still built.
				try{
					mAdmobReward = MobileAds.getRewardedVideoAdInstance(mAct);
					mAdmobReward.setRewardedVideoAdListener(mAdmobRewardListener);
					loadAdmobRewardAd();
				}catch(Exception e){
					Log.d(TAG, "admob error " + e.getLocalizedMessage());
				}
			}
		});

		try {
			/////////// ADMOB 1
			// determine if we should show a banner
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);
			// A banner is used only if its height is at most 80*scale pixels, that is 10% of the
			// screen height. For example, a 1920 px tall screen gives scale 2.4 and a 192 px
			// limit. The smart banner is tried first, then the standard banner; otherwise adView
			// stays null and no top banner exists.
			float nHeight = outMetrics.heightPixels;
			int smartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
			int bannerHeight = AdSize.BANNER.getHeightInPixels(this);

			float scale = nHeight / 800.0f;

			LinearLayout.LayoutParams adParams;

			if (smartBannerHeight <= 80.0f * scale ) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
			}else if( bannerHeight <= 80.0f * scale ){
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
			}else {
				adView = null;
			}

			AdRequest adRequest = new AdRequest.Builder().build();

			if(adView != null) {

				adView.setAdUnitId(AD_UNIT_ID);
				// Add the AdView to the view hierarchy. The view will have no size
				// until the ad is loaded.

				adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// Added hidden and paused, and it still loads, so ShowADMob can reveal a banner
				// that is already loaded.
				addContentView(adView, adParams);
				adView.setVisibility(View.GONE);
				adView.pause();
				adView.loadAd(adRequest);

				// On load it only sets a black background; showing the banner is left to
				// ShowADMob.
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								adView.setBackgroundColor(Color.BLACK);

							}
						});
					}
				});
			}

			//// ADMOB 2 (중앙 배너)

			adView_MID = new AdView(this);

			adView_MID.setAdSize(AdSize.MEDIUM_RECTANGLE);
			adView_MID.setAdUnitId(AD_MID_ID);
			adView_MID.setVisibility(View.GONE);
			adView_MID.pause();
			// 이 부분을 아래로 보낸다.
			LinearLayout layout = new LinearLayout(this);

			// The wrapper fills the content frame, and the ad's bottom gravity inside it keeps the
			// rectangle at the bottom of the screen.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.BOTTOM;
			addContentView(layout, layoutParams);
			adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			adParams.gravity = Gravity.BOTTOM;

			layout.addView(adView_MID, adParams);
			// Uses the same AdRequest as the top banner.
			adView_MID.loadAd(adRequest);

			adView_MID.setAdListener(new AdListener() {
				@Override public void onAdLoaded() {
					super.onAdLoaded();
					runOnUiThread(new Runnable() {
						@Override public void run() {
							adView_MID.setBackgroundColor(Color.BLACK);
						}
					});
				}
			});


			//// ADMOB 3 (full) 전면 광고
			mAdmobInters = new InterstitialAd(this);
			// Loaded once here; after that it is reloaded only after a show in
			// showMediatedIntersDefault or showMediatedIntersConfig.
			mAdmobInters.setAdListener(mAdmobIntersListener);
			mAdmobInters.setAdUnitId(AD_FULL_ID);
			mAdmobInters.loadAd( new AdRequest.Builder().build() );

		} catch (Exception e) {

			// Any exception during banner or interstitial setup is logged and stops the rest of
			// that setup.
			Log.i(TAG, "AdMob Failed");

		}

	} // end initAdmob

	/////////////////////////////////////////// Reward Video
	static boolean mAdmobRewardIsReady = false;
	/**
	 * Loads AD_REWARD_ID; the result arrives at mAdmobRewardListener.
	 */
	private static void loadAdmobRewardAd() {
		mAdmobReward.loadAd(AD_REWARD_ID, new AdRequest.Builder().build());
	}
	static RewardedVideoAdListener mAdmobRewardListener = new RewardedVideoAdListener() {
		@Override
		public void onRewardedVideoAdLoaded() {
			mAdmobRewardIsReady = true;
		}

		@Override
		public void onRewardedVideoAdOpened() { }

		@Override
		public void onRewardedVideoStarted() { }

		@Override
		public void onRewardedVideoAdClosed() {
			mAdmobRewardIsReady = false;
			// Starts the next load as soon as a video closes, so another one can be ready.
			loadAdmobRewardAd();
		}

		@Override
		public void onRewarded(RewardItem rewardItem) {  // callback
			// The reward is granted through native code when earned, apart from the close
			// callback.
			cppOKtoGiveV4VCReward();
		}

		@Override
		public void onRewardedVideoAdLeftApplication() { }

		@Override
		public void onRewardedVideoAdFailedToLoad(int i) {
			// No reload is scheduled here; the only later load call is in onRewardedVideoAdClosed.
			mAdmobRewardIsReady = false;
		}

		@Override public void onRewardedVideoCompleted() {}

	};

	/**
	 * Checks adView for null, because initAdmob leaves it null when no banner fits.
	 */
	public static void ShowADMob(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (adView != null) {
							adView.setVisibility(View.VISIBLE);
							adView.resume();
						}
					}
				});
			}
		};
		new Thread(runnable).start();

	}
	public static void HideADMob(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (adView != null) {
							adView.setVisibility(View.GONE);
							adView.pause();
						}
					}
				});
			}
		};
		new Thread(runnable).start();

	}
	/**
	 * Shows the medium rectangle on the main thread and sets ADMob_MID_First the first time.
	 */
	public static void ShowADMob_Mid(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if( ADMob_MID_First == 0 ){
							ADMob_MID_First = 1;
						}
						adView_MID.setVisibility(View.VISIBLE);
						adView_MID.resume();
					}
				});
			}
		};
		new Thread(runnable).start();

	}
	public static void HideADMob_Mid(){
		Runnable runnable = new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						adView_MID.setVisibility(View.GONE);
						adView_MID.pause();

					}
				});
			}
		};
		new Thread(runnable).start();

	}// END

	///////////////////////////////////////// ADMOB FULL
	private static String getErrorReason(int errorCode) {
		// Turns the four known AdMob error codes into text for the log; any other code gives an
		// empty reason.
		String errorReason = "";
		switch(errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
		}
		return errorReason;
	}
	/**
	 * Shared by every interstitial instance. Only a close reaches native code (1); load failures
	 * are only logged.
	 */
	static AdListener mAdmobIntersListener =
			new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d(TAG, String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode)));
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdClosed() {
					InterstitialAdClose( 1 );
				}
			};

	/**
	 * If the ad is loaded, it shows it and replaces it with a new loading instance, and native
	 * code hears 1 when the user closes it. If not, native code hears 1 at once, so it never waits
	 * for an ad that will not show.
	 */
	public static void showMediatedIntersDefault(){

		mAct.runOnUiThread(new Runnable() {
			public void run() {

				if ( mAdmobInters.isLoaded() ) {
					mAdmobInters.show();
					mAdmobInters = new InterstitialAd(mes);
					mAdmobInters.setAdListener(mAdmobIntersListener);
					mAdmobInters.setAdUnitId(AD_FULL_ID);
					mAdmobInters.loadAd( new AdRequest.Builder().build() );
				}else{
					Log.d(TAG, "                no inters!!");
					InterstitialAdClose( 1 );
				}

			}
		});

	}

	/**
	 * Expects an object like {"mediationArray":["admob"],"videomediArray":["admob"]}. The arrays
	 * are read in that order, so if only the second key is missing, the interstitial list changes
	 * and the video list keeps its old value.
	 */
	public static void setConfigJSONOnJAVA( String pJSONStr ){
		try{
			JSONObject tJson = new JSONObject( pJSONStr );

			mIntersMediationArray = tJson.getJSONArray("mediationArray");
			mVideoMediationArray = tJson.getJSONArray("videomediArray");

		}catch(JSONException e){
			Log.d(TAG, "==== JSON ERROR" + e.getMessage());
		}
	}

	static JSONArray mIntersMediationArray;
	/**
	 * Goes through the names in order and shows the first "admob" entry whose ad is loaded; other
	 * names are skipped. For example, ["x","admob"] checks x, then shows AdMob. An empty list uses
	 * the default path.
	 */
	public static void showMediatedIntersConfig(){

		if( mIntersMediationArray.length() == 0 ){
			showMediatedIntersDefault();
		}else{

			mAct.runOnUiThread(new Runnable() {
				public void run() {

					String adName;
					int i = 0;
					boolean adShowed = false;
					boolean keepLoop = true;

					while( keepLoop ){
						try{
							adName = mIntersMediationArray.getString(i);
							Log.d(TAG, "==== inters mediation : checking " + adName);

							if( "admob".equals( adName ) ){

								Log.d(TAG, "==== mediation : checking AdMob");
								if ( mAdmobInters.isLoaded() ) {
									Log.d(TAG, "///////////// show admob!!");
									mAdmobInters.show();

									mAdmobInters = new InterstitialAd(mes);
									mAdmobInters.setAdListener(mAdmobIntersListener);
									mAdmobInters.setAdUnitId(AD_FULL_ID);
									mAdmobInters.loadAd( new AdRequest.Builder().build() );

									adShowed = true;
									keepLoop = false;
								}
							}

							i++;
							if( i >= mIntersMediationArray.length() ) keepLoop = false;

						}catch(JSONException e){
							// A bad entry hands over to the default path and returns, so the
							// notice below is not sent twice.
							Log.d(TAG, "=== mIntersMediationArray JSON Error!! display default!!" );
							showMediatedIntersDefault();
							keepLoop = false;
							return;
						}
					}

					// Reached after every name was checked without a show, so native code is told
					// the ad closed.
					if( adShowed == false ){ // 이 조건을 통과하면 컷신은 노광고 이다.
						Log.d(TAG, "                no inters!!");
						InterstitialAdClose( 1 );
					}

				}
			});

		}
	}

	/**
	 * Opens the given string as a URI with ACTION_VIEW.
	 */
	public static void RF_AD_ad( final String ad ){ // 홍보
		Uri uri = Uri.parse(ad);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);

	}
	/**
	 * Returns "YES" only when the country code from onCreate is exactly "kr".
	 */
	public static String GetContry(){
		if( "kr".equals( CONTRY ) ){
			return "YES";
		}else{
			return "NO";
		}
	}

	// MARKET URL
	public static void MoveToGooglePlayStore( final String URL ){

		// The argument is used as the package id in a market details URI.
		final String game_url = "market://details?id=" + URL;
		Uri uri = Uri.parse( game_url );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);

	}

	// 인터넷이 연결되었는지 아닌지 검사        Internet Connection
	public static boolean IsOnline() {
		// True when there is an active network that is connected or connecting; with no active
		// network it returns false.
		ConnectivityManager cm = (ConnectivityManager) mAct.getSystemService(mAct.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}

	/**
	 * Shows the video if it is loaded; otherwise it only logs, and native code gets no callback.
	 */
	public static void showMediatedVideoAdDefault(){

		mAct.runOnUiThread(new Runnable() {
			public void run() {

				if ( mAdmobReward.isLoaded() ) {
					mAdmobReward.show();
				}else{
					Log.d(TAG, "                no video ad!!");
				}
			}
		});
	}

	static JSONArray mVideoMediationArray;
	/**
	 * Uses the same ordered list rules as showMediatedIntersConfig, but for the rewarded video. It
	 * sets the ready flag to false when it shows, and native code gets no notice when nothing is
	 * shown.
	 */
	public static void showMediatedVideoAdConfig(){

		if( mVideoMediationArray.length() == 0 ){
			showMediatedVideoAdDefault();
		}else {

			mAct.runOnUiThread(new Runnable() {
				public void run() {

					String adName;
					int i = 0;
					boolean keepLoop = true;

					while (keepLoop) {
						try {
							adName = mVideoMediationArray.getString(i);

							if ("admob".equals(adName)) {
								if (mAdmobReward.isLoaded()) {
									Log.d(TAG, "*********** show admob!!");
									mAdmobReward.show();
									mAdmobRewardIsReady = false;
									keepLoop = false;
								}
							}

							i++;
							if ( i >= mVideoMediationArray.length() )
								keepLoop = false;

						} catch (JSONException e) {
							Log.d(TAG, "=== mVideoMediationArray JSON Error!! display default!!");
							showMediatedVideoAdDefault();
							keepLoop = false;
						}
					}
				}
			});
		}

	}
	/**
	 * Reflects the last load, close or failure callback, not a fresh check of the ad.
	 */
	public static boolean isMediatedVideoAdReady(){
		return mAdmobRewardIsReady;
	}


	/////////////// Version
	public static String getVersionStr(){
		// Gives versionName and versionCode joined by "_", for example "1.2_12", or "?.?" when the
		// package lookup fails.
		String retStr = "?.?";
		PackageInfo pInfo;
		try {
			pInfo = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0);
			retStr = pInfo.versionName + "_" + pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return retStr;
	}

}
