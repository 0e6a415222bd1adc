/*
 * Runs the home screen: a six-page tab pager of fragments, a navigation drawer whose list is built
 * from header views plus a favourites adapter, and the premium, login and billing state that
 * styles both. onCreate wires the views and builds the pager. It then fires two Volley requests,
 * one for combined home data and one for combined news, and acts on any deep-link string passed in
 * the start intent. Results are held in fields exposed through public getters, and each completion
 * is announced by setting the changed flag on the singleton URHomeDataObserver or
 * URNewsCombinedDataObserver. onResume reapplies premium styling and refreshes favourites or
 * YouScore data when preference flags ask for it. onDestroy stops the token tracker, clears the
 * activity Handler and detaches all observers.
 */
package com.norvilor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qonversion.android.sdk.Qonversion;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.RugbyApplication;
import com.norvilor.adapter.MenuListAdapter;
import com.norvilor.asynctask.URFavouritePostHelper;
import com.norvilor.billing.BillingClientLifecycle;
import com.norvilor.data.URHomeDataObserver;
import com.norvilor.data.URNewsCombinedDataObserver;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.facebook.FaceBookPresenter;
import com.norvilor.facebook.FaceBookView;
import com.norvilor.facebook.FacebookHelper;
import com.norvilor.fcm.FcmTokenRegistrationService;
import com.norvilor.fragment.AllNewsFragment;
import com.norvilor.fragment.BuzzFragment;
import com.norvilor.fragment.FixturesFragment;
import com.norvilor.fragment.MainVideosFragment;
import com.norvilor.fragment.URWorldCupFragment;
import com.norvilor.fragment.YouScoreHomeFragment;
import com.norvilor.helper.Logger;
import com.norvilor.helper.OpenBackHelper;
import com.norvilor.helper.PredictorHelper;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.helper.WorldCupMatchHelper;
import com.norvilor.helper.mIAPHelper;
import com.norvilor.model.FavHome;
import com.norvilor.model.Favourite;
import com.norvilor.model.Match;
import com.norvilor.model.PredictorLeague;
import com.norvilor.model.URClubMatch;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.presenter.LoginPresenter;
import com.norvilor.utility.CustomViewPager;
import com.norvilor.utility.FavouritesPreferences;
import com.norvilor.view.Flip3dAnimation;
import com.norvilor.view.LoginView;
import com.norvilor.viewmodel.BillingViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the drawer's item listener, the activity receives profile and login callbacks
 * through FaceBookView and LoginView; several of those callbacks have empty bodies below.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, FaceBookView, LoginView {
    /**
     * View-type codes passed to getHeader, each choosing the text, icon and click target of one
     * drawer row. onCreate adds the HOME, NEWS, USCORE, PREDICTOR, POTY, UPGRADE and REDEEM rows,
     * the middle five only under the conditions checked there.
     */
    private static final int HEADER_TYPE_SETTINGS = 2;
    private static final int HEADER_TYPE_POTY = 3;
    private static final int HEADER_TYPE_HOME = 4;
    private static final int HEADER_TYPE_SHOP = 5;
    private static final int HEADER_TYPE_PREDICTOR = 7;
    private static final int HEADER_TYPE_NEWS = 8;
    private static final int HEADER_TYPE_UPGRADE = 9;
    private static final int HEADER_TYPE_USCORE = 10;
    private static final int HEADER_TYPE_REDEEM = 11;
    /**
     * Period in milliseconds between repeats of the toolbar flip animation in startFlipAnimation.
     */
    private static int SEVEN_SECONDS = 7000;

    private ActionBarDrawerToggle toggle;
    private MenuListAdapter adapter;
    private FixturesFragment fixtureFrag;
    private YouScoreHomeFragment uscoreFrag;
    private AllNewsFragment newsFrag;
    private MainVideosFragment videoFrag;
    private URWorldCupFragment rwcFrag;
    private BuzzFragment buzzFrag;
    /**
     * True while tab 2 (videos) is selected. The tab listener flips it and calls
     * videoFrag.updatelvAdapter only when the value changes. Being static, it is shared by every
     * instance of this activity.
     */
    public static boolean videoFragVideoPlayer;
    private ListView menuList;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private AppBarLayout barLayout;
    private CustomViewPager pager;
    private Context mCtx;
    private DataBaseHelper mDb;
    /**
     * Set to true in onCreate; while true, setCustomTriggerForOpenBack asks FavouritesPreferences
     * to fetch details for server favourites that are not yet stored locally.
     */
    private boolean firstload;
    private PreferenceHelper prefHelper;
    private LayoutInflater inflater;
    private TextView userName;
    private ImageView userIcon;
    private ImageView userOverlay;
    /**
     * Display options for profile pictures, built in onCreate with a rounded-corner displayer
     * whose radius comes from the mask bitmap width.
     */
    private DisplayImageOptions options;

    private RelativeLayout searchRel;
    private RelativeLayout settingLin;
    private Resources res;
    private OpenBackHelper openBackHelper;
    private ImageView mToolbarLogo;
    /**
     * Public static flag reset to false at each onCreate, so a new instance starts without a
     * pending favourites refresh.
     */
    public static boolean refreshFavourites;
    /**
     * Favourites currently shown below the drawer headers. Whenever it is rebuilt, the whole array
     * and a new MenuListAdapter replace the old ones.
     */
    private Favourite[] favs;
    private PredictorHelper pHelper;
    private PredictorLeague pLeague;
    /**
     * Self reference handed to URFavouritePostHelper in onResume.
     */
    private MainActivity activity;
    private ImageView plusIcon;
    private LoginPresenter loginPresenter;
    //new url to get all home data in one json call
    private String homeUrl;
    /**
     * Receives the results forwarded from onActivityResult, so Facebook login flows started from
     * this activity can finish.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    private FaceBookPresenter mPresenter;
    private AccessTokenTracker accessTokenTracker;

    //youscore Tab
    private Match[] youScoreMatches;
    /**
     * Filled together with youScoreMatches by processClubTask.onPostExecute; both stay null until
     * the first home response is processed.
     */
    private URClubMatch[] youScoreClubs;

    /**
     * These four arrays are filled from the combined news response and stay null if that request
     * fails or the response lacks one of their keys.
     */
    private JSONArray allnews;
    private JSONArray allvidoes;
    private JSONArray favnews;
    private JSONArray social;
    static final String TAG = "IabHelper-AppStart";

    private BillingClientLifecycle billingClientLifecycle;

    private PredictorHelper predictorHelper;
    private String content;

    private BillingViewModel billingViewModel;

    private ShimmerFrameLayout container;
    /**
     * Main-thread Handler used for the delayed menu animation and its repeating flip loop;
     * onDestroy removes every callback posted to it.
     */
    private Handler handler;

    /**
     * Device token sent as the query value in the home and favourite-home URLs.
     */
    private String uuid;


    /**
     * Steps depend on order. GetProfileView must run before the search and settings listeners are
     * set and before onResume touches userOverlay and plusIcon. pLeague must be loaded before the
     * predictor header is built. content must be read from the bundle before
     * CheckForIntentFromOutSideApp runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homelayout);
        Bundle bundle = getIntent().getExtras();
        // Setup toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        pager = findViewById(R.id.home_page_main);
        tabLayout = findViewById(R.id.sliding_tabs);
        barLayout = findViewById(R.id.main_appbar);
        mToolbarLogo = findViewById(R.id.toolbar_logo);
        // The application context is used for all intents in this class, and starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is why every
        // startActivity here adds that flag.
        mCtx = getApplicationContext();
        mDb = new DataBaseHelper(mCtx);
        res = mCtx.getResources();

        openBackHelper = new OpenBackHelper(mCtx);
        activity = this;

        firstload = true;
        prefHelper = new PreferenceHelper(mCtx);
        inflater = LayoutInflater.from(mCtx);
        loginPresenter = new LoginPresenter(this, mCtx);

        // The mask bitmap is decoded only to read its width, which RoundedBitmapDisplayer then
        // uses as the corner radius in pixels.
        Bitmap bm = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tsmask);
        int desiredWidth = bm.getWidth();
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(desiredWidth))
                .build();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. syncState after the drawer is
        // closed aligns the icon with that closed state.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        drawer.closeDrawer(Gravity.START);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Drawer rows come from this ListView inside the NavigationView. All header views are
        // added here, ahead of the setAdapter call further down.
        menuList = navigationView.findViewById(R.id.sideMenuListView);

        pHelper = new PredictorHelper(mCtx);
        pLeague = pHelper.GetPredictorLeague();

        // Fixed header order: profile, home, news, then the optional YouScore, predictor and
        // player-of-the-year rows, then upgrade and redeem for non-premium users, and finally the
        // favourites title above the adapter items.
        menuList.addHeaderView(GetProfileView());
        menuList.addHeaderView(getHeader(HEADER_TYPE_HOME));
        menuList.addHeaderView(getHeader(HEADER_TYPE_NEWS));


        // Each feature status is compared with the text "true"; null or any other value leaves
        // that row out for the life of this activity.
        String predictorStatus = pHelper.getPredictorStatus();
        String uscoreStatus = pHelper.getUscoreStatus();
        String potyStatus = pHelper.getPotyStatus();

        if (uscoreStatus != null && uscoreStatus.equals("true")) {
            menuList.addHeaderView(getHeader(HEADER_TYPE_USCORE));
        }

        if (predictorStatus != null && predictorStatus.equals("true")) {
            menuList.addHeaderView(getHeader(HEADER_TYPE_PREDICTOR));
        }

        if (potyStatus != null && potyStatus.equals("true")) {
            menuList.addHeaderView(getHeader(HEADER_TYPE_POTY));

        }

        // The premium check happens once here, so the upgrade and redeem rows stay in the drawer
        // after a purchase until the activity is created again.
        boolean isPremium = prefHelper.checkIfPremium();
        if (!isPremium) {
            menuList.addHeaderView(getHeader(HEADER_TYPE_UPGRADE));
            menuList.addHeaderView(getHeader(HEADER_TYPE_REDEEM));
        }
        //This is for Favourites Title
        menuList.addHeaderView(GetFavouriteTitle());

        // searchRel and settingLin were bound by GetProfileView above; both open their screen
        // through the application context.
        searchRel.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, MainSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        settingLin.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        // Clears the changed flags of both singleton observers before this instance starts the
        // requests that will set them.
        URNewsCombinedDataObserver.getInstance().setDataChanged(false);
        URHomeDataObserver.getInstance().setDataChanged(false);
        // Fresh fragment instances. SectionsPagerAdapter.instantiateItem replaces these fields
        // with whichever fragments the FragmentManager actually attaches, such as restored ones
        // after recreation.
        fixtureFrag = new FixturesFragment();
        newsFrag = new AllNewsFragment();
        videoFrag = new MainVideosFragment();
        buzzFrag = new BuzzFragment();
        rwcFrag = new URWorldCupFragment();
        uscoreFrag = new YouScoreHomeFragment();

        refreshFavourites = false;

        // With six pages and a limit of 4, up to four pages on each side of the current one stay
        // alive. From page 0, pages 1 to 4 are kept and page 5 is created only when approached.
        pager.setOffscreenPageLimit(4);
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Unselected and selected tab text colours; onResume overrides them for premium users.
        tabLayout.setTabTextColors(getResources().getColor(R.color.sysTabUnSelect), getResources().getColor(R.color.sysWhite));
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);

        // Friday, Saturday and Sunday keep the default first page (fixtures); any other day opens
        // the news tab. For example, a Wednesday gives setCurrentItem(1).
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if ((!(dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.FRIDAY)))
            pager.setCurrentItem(1);

        //Get UUID
        String userDeviceUUID = prefHelper.GetUserDeviceUUID();

        // The stored device id comes first, then OpenUDID. If both are null, sync starts
        // generating an id for later reads, and uuid stays null for the rest of this launch.
        this.uuid = prefHelper.GetDeviceUUID();
        if (uuid == null) {
            uuid = OpenUDID_manager.getOpenUDID();
        }
        if (uuid == null) {
            OpenUDID_manager.sync(this); // sync() to kick off the data generation
        }

        predictorHelper = new PredictorHelper(mCtx);

        // The home URL combines the device token with the stored currency code; it is reused by
        // every later getHomeJsonDataFromServer call.
        String currencyCode = prefHelper.GetCurrencyCode();
        //load All Json data in one call
        homeUrl = "https://www.scorehub.example/api/token/combined" + "?token=" + uuid + "&currency=" + currencyCode;
        Log.d("HOME URL: ", homeUrl);
        // Passing true makes the response also rebuild the drawer favourites through setupFavTask
        // and skips the editUscore reset done only for refreshes.
        getHomeJsonDataFromServer(true);


        GetCombinedNewsData();

        // A start_page of "5" selects the tab at index 4. A start_page of "4" selects the same
        // tab, but only when from_notification is true.
        if (bundle != null) {
            String tokenId = bundle.getString("start_page");
            if (tokenId != null && tokenId.equals("5")) {
                GotoShopPage();
            }
            boolean isNotificationClick = bundle.getBoolean("from_notification", false);
            if (isNotificationClick && tokenId != null && tokenId.equals("4")) {
                gotoURLivePage();
            }
            content = bundle.getString("outside_intent");
        }

        // Only selection events matter here: moving onto tab 2 sets the video flag, and moving
        // onto any other tab clears it. Each actual change triggers one adapter update in
        // videoFrag.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 2) {
                    if (!videoFragVideoPlayer) {
                        videoFragVideoPlayer = true;
                        videoFrag.updatelvAdapter();
                    }
                } else {
                    if (videoFragVideoPlayer) {
                        videoFragVideoPlayer = false;
                        videoFrag.updatelvAdapter();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //load WorldCup match Data
        if (prefHelper.isSamgSungVerison()) {
            WorldCupMatchHelper wcHelper = new WorldCupMatchHelper(mCtx);
            wcHelper.GetLeagueMatches();
        }

        // The drawer starts with favourites stored locally; setCustomTriggerForOpenBack later
        // replaces them with the server list.
        FavouritesPreferences favouritesPreferences = new FavouritesPreferences(mCtx);
        favs = favouritesPreferences.getFavArr();
        adapter = new MenuListAdapter(mCtx, favs);
        menuList.setAdapter(adapter);

        // Runs after content was read from the bundle; with no outside_intent extra, content is
        // null and nothing happens.
        CheckForIntentFromOutSideApp();
        handler = new Handler();
        mPresenter = new FaceBookPresenter(this);

        // The tracker reports only token changes, and only a non-null new token requests profile
        // details. Tracking starts in onStart and stops in onDestroy.
        try {
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    if (currentAccessToken != null) {
                        mPresenter.getFaceBookDetails(currentAccessToken);
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Billing is wired after the Handler and presenters exist, because its observers can fire
        // as soon as the activity starts.
        initLifecycleObserver();

        // Subscription details are requested only when a user device id has been stored.
        if (userDeviceUUID != null) {
            loginPresenter.getSubscriptionDetails(userDeviceUUID);
        }


    }

    /**
     * Gets the application-wide BillingClientLifecycle, calls create(), and registers it as an
     * observer of this activity's lifecycle. Both LiveData observers use this activity as owner,
     * so they deliver only while it is started and are removed when it is destroyed.
     */
    private void initLifecycleObserver() {
        billingViewModel = ViewModelProviders.of(this).get(BillingViewModel.class);
        billingClientLifecycle = ((RugbyApplication) getApplicationContext()).getBillingClientLifecycle();
        billingClientLifecycle.create();
        getLifecycle().addObserver(billingClientLifecycle);
        //Observe purchases
        billingClientLifecycle.purchases.observe(this, purchases -> {
            Log.i(TAG, "Viewing purchases");
            // The user device id is read on every emission, because it decides below whether an
            // empty purchase list clears premium.
            String userDeviceUuid = prefHelper.GetUserDeviceUUID();
            if (purchases != null) {
                //Check Purchases
                for (int i = 0; i < purchases.size(); i++) {
                    // Purchase states other than 1 and 2 leave the subscribe state untouched.
                    String purchaseToken = purchases.get(i).getPurchaseToken();
                    int purchaseState = purchases.get(i).getPurchaseState();
                    //purchased = 1, pending = 2
                    if (purchaseState == 1) {
                        openBackHelper.setSubscribe(1);
                    } else if (purchaseState == 2) {
                        openBackHelper.setSubscribe(4);
                    }
                    // Purchases are synced with Qonversion once; the preference flag then stays
                    // true, so later emissions skip this block.
                    if (!prefHelper.getQonversionTrackingStatus()) {
                        if (billingClientLifecycle.skusWithSkuDetails.getValue() != null) {
                            billingClientLifecycle.skusWithSkuDetails.getValue().get("urplus_20euro");
                        }
                        Qonversion.syncPurchases();
                        prefHelper.setQonversionTrackingStatus(true);
                    }

                    // The token is saved only while the user is not yet premium. Because the first
                    // save sets premium to true, a list of two purchases stores the first
                    // purchase's token only.
                    boolean isPremium = prefHelper.checkIfPremium();
                    if (!isPremium) {
                        prefHelper.savePurchasedToken(purchaseToken);
                        prefHelper.saveIsPremium(true);
                    }
                }
                //Check user dont purchased
                if (purchases.size() > 0) {
                    // Every branch ends by validating the receipt; with active purchases, the
                    // premium flag set in the loop above is kept.
                    Log.i(TAG, "Viewing purchases have active purchase");
                    mIAPHelper miapHelper = new mIAPHelper(mCtx);
                    miapHelper.validateReceiptIfNeed();
                } else {
                    // With an empty list, premium is cleared and the subscribe state set to 2 only
                    // when no user device id exists; a registered user keeps whatever premium flag
                    // is stored.
                    if (userDeviceUuid == null) {
                        prefHelper.saveIsPremium(false);
                        openBackHelper.setSubscribe(2);
                    }
                    mIAPHelper miapHelper = new mIAPHelper(mCtx);
                    miapHelper.validateReceiptIfNeed();
                    Log.i(TAG, "Viewing purchases have no active purchase");

                }
            } else {
                // A null purchase list is handled the same way as an empty one.
                if (userDeviceUuid == null) {
                    prefHelper.saveIsPremium(false);
                    openBackHelper.setSubscribe(2);
                }
                mIAPHelper miapHelper = new mIAPHelper(mCtx);
                miapHelper.validateReceiptIfNeed();

            }

        });
        //open Management Url....
        billingViewModel.openPlayStoreSubscriptionsEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String sku) {
                Log.i(TAG, "Viewing subscriptions on the Google Play Store");
                String url = null;
                if (sku == null) {
                    url = "https://play.google.com/store/account/subscriptions";
                } else {
                    url = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + MainActivity.this.getApplicationContext().getPackageName();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                MainActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Shows the consent dialog until it has been accepted once; acceptance is recorded by
     * showGDPRPopUp.
     */
    private void loadGDPRIfNeeded() {
        boolean viewedGDPR = prefHelper.getViewedGDPR();
        if (!viewedGDPR) {
            showGDPRPopUp();
        }
    }

    /**
     * Because the tracker reports only changes, a token that already exists at start is fetched
     * here explicitly.
     */
    @Override
    public void onStart() {
        super.onStart();
        URGoogleTracker.trackScreen("MainActivity");
        accessTokenTracker.startTracking();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            mPresenter.getFaceBookDetails(accessToken);
        }
    }

    /**
     * Device languages other than Italian, French and Spanish map to English; for example, "de"
     * requests the lang=en feed.
     */
    private void GetCombinedNewsData() {
        String lang = Locale.getDefault().getLanguage();
        switch (lang) {
            case "it":
                lang = "it";
                break;
            case "fr":
                lang = "fr";
                break;
            case "es":
                lang = "es";
                break;
            default:
                lang = "en";
        }
        String url = "https://www.scorehub.example/api/news/combined" + "?lang=" + lang;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                response -> {
                    // The raw response is cached before parsing. If a key is missing, the arrays
                    // read before it keep their new values, the rest keep their old ones, and no
                    // change is signalled. For example, a missing "social" key still updates
                    // allnews, allvidoes and favnews.
                    try {
                        prefHelper.saveCombinedNews(response.toString());
                        allnews = response.getJSONArray("list2");
                        allvidoes = response.getJSONArray("list-video");
                        favnews = response.getJSONArray("list");
                        social = response.getJSONArray("social");
                        // Posting to a new main-thread Handler sets the change flag after this
                        // response callback has returned.
                        new Handler().post(() -> URNewsCombinedDataObserver.getInstance().setDataChanged(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // On failure, the news, video and buzz fragments are told directly. The
                    // separate favourites download is started only on this path and in ReloadFav,
                    // and it ends in setCustomTriggerForOpenBack.
                    newsFrag.CombinedRequestErrorCalled();
                    videoFrag.videoFragCombinedErrorCalled();
                    buzzFrag.BuzzFeedCombinedErrorCalled();
                    new MainFavItemDownloaderTask().execute("https://www.scorehub.example/api/token/favourite-home" + "?token=" + uuid);
                    Log.d("JSONException", "httpJsonHelper get combined news data error " + error.toString());
                }
        );

        // The tag groups this request in the shared AppController queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "comBined news");
    }

    /**
     * Profile callback: refreshes the drawer header name and picture from the Facebook state.
     */
    @Override
    public void userDetailReceived() {
        updateUserView();
    }


    /**
     * Favourite updates take priority: when that flag is set, the YouScore refresh in the else-if
     * branch is skipped for this resume. The premium styling and login header below run on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (prefHelper.getFavouriteUpdates()) {
            //call favourite update service...
            URFavouritePostHelper posthelper = new URFavouritePostHelper(mCtx, uuid, activity, true);
            posthelper.setMactivity(activity);
            posthelper.updateFavourite();
            fixtureFrag.refreshFavouriteMatchList();

            FavouritesPreferences favouritesPreferences = new FavouritesPreferences(mCtx);
            favs = favouritesPreferences.getFavArr();
            adapter = new MenuListAdapter(mCtx, favs);
            menuList.setAdapter(adapter);

        } else if (prefHelper.getUscoreAndClubUpdates()) {
            getHomeJsonDataFromServer(false);
        }

        // The token registration work is queued on every resume, not only on first launch.
        sendFcmRegistrationToken();
        openBackHelper.setLastOpen();
        boolean isPremium = prefHelper.checkIfPremium();

        // Premium styling recolours the drawer header, app bar, tabs, logo, title and drawer icon.
        if (isPremium) {
            openBackHelper.setSubscribe(1);
            userOverlay.setVisibility(View.GONE);
            plusIcon.setVisibility(View.VISIBLE);
            settingLin.setBackgroundResource(R.drawable.nav_plus);
            barLayout.setBackgroundResource(R.drawable.toobar_plus);
            tabLayout.setSelectedTabIndicatorColor(mCtx.getResources().getColor(R.color.colorPrimaryDark));
            tabLayout.setTabTextColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark));
            mToolbarLogo.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.logo_plus));
            toolbar.setTitleTextColor(mCtx.getResources().getColor(R.color.colorPrimaryDark));
            toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorPrimaryDark));
            // Invalidating the menu makes onPrepareOptionsMenu run again, which hides the upgrade
            // item for premium users.
            invalidateOptionsMenu();

        } else {
            // For non-premium users, only the subscribe state, settings background, overlay and
            // plus icon are set here.
            openBackHelper.setSubscribe(2);
            settingLin.setBackgroundResource(R.color.sysTransparent);
            userOverlay.setVisibility(View.GONE);
            plusIcon.setVisibility(View.GONE);
        }

        //handle user login...
        handleUserLogin();
    }

    /**
     * Login callbacks are accepted without any action in this activity.
     */
    @Override
    public void loginSucessfully() {

    }

    @Override
    public void loginErrorReceived() {

    }

    /**
     * Clears the in-memory image cache.
     */
    public void handleLowMemory() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Reloads server favourites into the drawer and, when the YouScore flag is set, refetches home
     * data without the favourites step (init false).
     */
    public void ReloadFav() {
        new MainFavItemDownloaderTask().execute("https://www.scorehub.example/api/token/favourite-home" + "?token=" + uuid);
        if (prefHelper.getUscoreAndClubUpdates()) {
            getHomeJsonDataFromServer(false);
        }
    }

    /**
     * Pager indices follow SectionsPagerAdapter: 0 fixtures, 1 news, 2 videos, 3 buzz, 4 URLive, 5
     * YouScore.
     */
    public void GotoNewsPage() {
        pager.setCurrentItem(1);
    }

    public void GotoUscorePage() {
        pager.setCurrentItem(5);
    }

    /**
     * GotoShopPage and gotoURLivePage both select index 4, the URLive tab.
     */
    public void GotoShopPage() {
        pager.setCurrentItem(4);
    }

    public void gotoURLivePage() {
        pager.setCurrentItem(4);
    }

    public void GotoFixturesPage() {
        pager.setCurrentItem(0);
    }

    /**
     * Stops the token tracker, drops every pending post on the activity handler (including the
     * flip loop), and detaches all observers of both singletons so they keep no references to this
     * instance's fragments.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
        handler.removeCallbacksAndMessages(null);
        URNewsCombinedDataObserver.getInstance().deleteObservers();
        URHomeDataObserver.getInstance().deleteObservers();
    }

    /**
     * content holds a deep-link string, and the literal "empty" means nothing to open. The id is
     * the last path segment: "match/55?target_url=x" is cut at "target_url" to "match/55?", split
     * on "/", and gives "55" once the "?" is removed.
     */
    public void CheckForIntentFromOutSideApp() {
        if (content == null) return;
        if (!content.equals("empty")) {
            String target = content;
            if(target.contains("?")){
                target=target.split("target_url")[0];
            }


            String[] strArr = target.split("/");
            String id = strArr[strArr.length - 1].replace("?", "");

            // These checks are independent substring tests, so one string can start several
            // screens. For example, "umatch/7" contains both "umatch" and "match".
            if (content.contains("league")) {
                Intent intent = new Intent(mCtx, LeagueTabsActivity.class);
                intent.putExtra("league_id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (content.contains("player")) {
                Intent intent = new Intent(mCtx, PlayerTabsActivity.class);
                intent.putExtra("id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (content.contains("team")) {
                Intent intent = new Intent(mCtx, TeamTabsActivity.class);
                intent.putExtra("team_id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (content.contains("match")) {
                Intent intent = new Intent(mCtx, MatchTabsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("from_notification", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (content.contains("umatch")) {
                Intent intent = new Intent(mCtx, UscoreMatchTabActivity.class);
                intent.putExtra("id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (content.contains("news")) {
                Intent intent = new Intent(mCtx, NewsActivity.class);
                intent.putExtra("id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // Opens the upgrade screen after a short delay through showPlusPop.
            if (content.contains("home/urplus")) {
                showPlusPop();
            }
            // Player-of-the-year routing: null or "1" opens the pick screen, "2" the selection
            // screen and "3" the results. Any other state starts nothing.
            if (content.contains("poty")) {
                //Check POTY state on App Side
                String potyState = predictorHelper.getPotyScreen();

                if (potyState == null) {
                    Intent historyIntent = new Intent(mCtx, PlayerOfTheYearActivity.class);
                    historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(historyIntent);
                } else {
                    switch (potyState) {
                        case "1":
                            Intent pickIntent = new Intent(mCtx, PlayerOfTheYearActivity.class);
                            pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(pickIntent);
                            break;
                        case "2":
                            //Open Select Screen
                            Intent selectIntent = new Intent(mCtx, SelectPlayerOfYearActivity.class);
                            selectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(selectIntent);
                            break;
                        case "3":
                            //Show results
                            Intent historyIntent = new Intent(mCtx, PlayerOfYearFinalActivity.class);
                            historyIntent.putExtra("show", "not");
                            historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mCtx.startActivity(historyIntent);
                            break;
                    }
                }
            }
            // Unlike the checks above, this chain opens at most one target, the first whose
            // substring matches.
            if (content.contains("predictor")) {
                Intent intent = new Intent(mCtx, PredictorTabsActivity.class);
                intent.putExtra("id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (content.contains("uscore/home")) {
                pager.setCurrentItem(5);
            } else if (content.contains("uscore/search")) {
                Intent intent = new Intent(mCtx, UscoreSearchTeamActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            } else if (content.contains("home/urlive")) {
                pager.setCurrentItem(4);

            } else if (content.contains("home/search")) {
                Intent titleIntent = new Intent(mCtx, MainSearchActivity.class);
                titleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(titleIntent);
            }

            // The redeem code is the raw last segment, taken without the "?" removal applied to
            // id.
            if (content.contains("redeemthiscode")) {
                String titleIntent = strArr[strArr.length - 1];
                Intent intent = new Intent(mCtx, RedeemActivity.class);
                intent.putExtra("Redeem Code", titleIntent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }

        }
    }

    /**
     * Get match from server and set them into fixture view
     */
    private void getHomeJsonDataFromServer(final boolean init) {
        // Fetches the combined home JSON. init is true only for the onCreate call, where it also
        // rebuilds drawer favourites. Later calls pass false and reset the YouScore update
        // preference when done.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                homeUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

                JSONObject favouriteHome;
                JSONArray matchList;
                JSONArray clubList;
                try {
                    // All three keys are required; a missing one raises JSONException, and the
                    // fixtures fragment then gets empty match and club arrays, the same result as
                    // a network error.
                    favouriteHome = response.getJSONObject("favourite-home");
                    matchList = response.getJSONArray("match-favourites");
                    clubList=response.getJSONArray("club-favourites");
                    String matchJsonStr = matchList.toString();
                    // The raw match list is cached in its own preferences file; apply writes it to
                    // disk asynchronously.
                    SharedPreferences uscorePref = mCtx.getSharedPreferences("uscore_matches", MODE_PRIVATE);
                    SharedPreferences.Editor editor = uscorePref.edit();
                    editor.putString("uscore_matches_arr", matchJsonStr).apply();
                    // Matches are parsed here on the main thread and handed to processClubTask, so
                    // both arrays are published together in its onPostExecute.
                    Match[] uscoreMatches=httpJsonHelper.getMatchesFromJsonArray(matchList);
                    if(init){
                        setupFavTask task=new setupFavTask(favouriteHome);
                        task.execute();
                    }
                    // Club parsing runs in the background for both initial loads and refreshes.
                    processClubTask task=new processClubTask(clubList,init,uscoreMatches);
                    task.execute();
                } catch (JSONException e) {
                    fixtureFrag.loadMatchesHomeJsonError(new Match[0], new URClubMatch[0]);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fixtureFrag.loadMatchesHomeJsonError(new Match[0], new URClubMatch[0]);
                Log.d("JSONException", "httpJsonHelper get combined news data error " + error.toString());

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "combined home");
    }


    /**
     * Turns the server favourites object into drawer items and tracking ids. Any exception,
     * including a null object from a failed download, is caught and printed, and the previous favs
     * and adapter stay in place.
     */
    private void setCustomTriggerForOpenBack(JSONObject favouriteHome){
        try {
            JSONArray jsonArray = favouriteHome.getJSONArray("favourites");
            int size = jsonArray.length();
            // Each entry needs entity_id and entity_type; a missing name becomes the empty text
            // rather than failing the whole list.
            FavHome[] favHomeArr = new FavHome[size];
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                favHomeArr[i] = new FavHome();
                favHomeArr[i].setId(obj.getString("entity_id"));
                favHomeArr[i].setType(obj.getString("entity_type"));

                if (obj.has("name")) {
                    favHomeArr[i].setName(obj.getString("name"));
                } else {
                    favHomeArr[i].setName("");
                }
            }

            FavouritesPreferences favouritesPreferences = new FavouritesPreferences(mCtx);

            // One flag per type, so only the first id of each type in server order reaches
            // openBackHelper.
            ArrayList<Favourite> arr = new ArrayList<>();
            boolean isTeamArrSaved = false;
            boolean isLeagueArrSaved = false;
            boolean isPlayerArrSaved = false;
            boolean isClubArrSaved = false;

            for (int i = 0; i < size; i++) {
                FavHome favHomeItem = favHomeArr[i];
                // Favourite type codes: leagues use preference type "2" and adapter type 0,
                // players "3" and 2, teams "1" and 1, clubs "5" and 5, and YouScore leagues "6"
                // and 6.
                if (favHomeItem.isLeague()) {

                    if (firstload) {
                        if (!favouritesPreferences.isFavourite(favHomeItem.getId(), "2")) {
                            if (!mDb.getLeagueType(favHomeItem.getId()).equals("4")) {
                                favouritesPreferences.GetFavsFromServer(favHomeItem.getId(), "2");
                            }
                            favouritesPreferences.GetFavsFromServer(favHomeItem.getId(), "2");

                        }
                    }
                    // The league is skipped when arr already holds an entry with the same id and
                    // the new favourite's type is 0; the other types are added without this check.
                    Favourite favourite = new Favourite(favHomeItem.getId(), 0, favHomeItem.getName());
                    boolean exist = false;
                    for (Favourite f : arr) {
                        if (f.getId().equals(favHomeItem.getId()) && favourite.getType() == 0) {
                            exist = true;
                        }
                    }

                    if (!exist) arr.add(favourite);

                } else if (favHomeItem.isPlayer()) {
                    if (firstload) {
                        if (!favouritesPreferences.isFavourite(favHomeItem.getId(), "3")) {
                            favouritesPreferences.GetFavsFromServer(favHomeItem.getId(), "3");
                        }
                    }
                    arr.add(new Favourite(favHomeItem.getId(), 2, favHomeItem.getName()));

                } else if (favHomeItem.isTeam()) {

                    if (firstload) {
                        if (!favouritesPreferences.isFavourite(favHomeItem.getId(), "1")) {
                            favouritesPreferences.GetFavsFromServer(favHomeItem.getId(), "1");
                        }
                    }
                    arr.add(new Favourite(favHomeItem.getId(), 1, favHomeItem.getName()));

                }else if(favHomeItem.isClub()){
                    if (firstload) {
                        if (!favouritesPreferences.isFavourite(favHomeItem.getId(), "5")) {
                            favouritesPreferences.GetFavsFromServer(favHomeItem.getId(), "5");
                        }
                    }
                    arr.add(new Favourite(favHomeItem.getId(), 5, favHomeItem.getName()));
                }
                else if (favHomeItem.isuScoreLeague()) {
                    if (firstload) {
                        if (!favouritesPreferences.isFavourite(favHomeItem.getId(), "6")) {
                            favouritesPreferences.GetFavsFromServer(favHomeItem.getId(), "6");
                        }
                    }
                    arr.add(new Favourite(favHomeItem.getId(), 6, favHomeItem.getName()));
                }
                // Checked per item in team, league, player, club order. For example, favourites
                // [team 10, team 12, league 3] store team id 10 and league id 3; YouScore leagues
                // set no tracking id.
                if (favHomeItem.isTeam() && !isTeamArrSaved) {

                    openBackHelper.setFavouriteTeamId(favHomeItem.getId());
                    isTeamArrSaved = true;
                } else if (favHomeItem.isLeague() && !isLeagueArrSaved) {
                    openBackHelper.setFavouriteLeagueId(favHomeItem.getId());
                    isLeagueArrSaved = true;
                } else if (favHomeItem.isPlayer() && !isPlayerArrSaved) {
                    openBackHelper.setFavouritePlayerId(favHomeItem.getId());
                    isPlayerArrSaved = true;
                }
                else if(favHomeItem.isClub()&&!isClubArrSaved){
                    openBackHelper.setFavouriteClubId(favHomeItem.getId());
                    isClubArrSaved=true;
                }
            }


            // The new array and adapter replace the old ones together, so the drawer shows exactly
            // the server list from this call.
            favs = arr.toArray(new Favourite[0]);
            adapter = new MenuListAdapter(mCtx, favs);
            menuList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combined news getters return null until a successful response has been parsed.
     */
    public JSONArray getAllnews() {
        return allnews;
    }

    public JSONArray getAllvidoes() {
        return allvidoes;
    }

    public JSONArray getFavnews() {
        return favnews;
    }

    public JSONArray getSocial() {
        return social;
    }

    /**
     * YouScore getters and setters are written by processClubTask.onPostExecute before
     * URHomeDataObserver is signalled.
     */
    public Match[] getYouScoreMatches() {
        return youScoreMatches;
    }

    public void setYouScoreMatches(Match[] youScoreMatches) {
        this.youScoreMatches = youScoreMatches;
    }

    public URClubMatch[] getYouScoreClubs() {
        return youScoreClubs;
    }

    public void setYouScoreClubs(URClubMatch[] youScoreClubs) {
        this.youScoreClubs = youScoreClubs;
    }

    /**
     * Inflates the home menu, which holds the upgrade item with its custom action view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }


    /**
     * Runs again on every invalidateOptionsMenu and rebinds mLogo and container from the action
     * view. For non-premium users it schedules, 4000 ms later, one flip followed by the repeating
     * loop. Because startFlipAnimation removes the earlier runnable, only one loop survives.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.activity_main_alerts_menu_item);
        FrameLayout actionView = (FrameLayout) menuItem.getActionView();
        mLogo = actionView.findViewById(R.id.img);
        container = actionView.findViewById(R.id.shimmer_view_container);
        // The action view takes its own clicks, so the upgrade screen is opened from here as well
        // as from onOptionsItemSelected.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, ProVersionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });
        if (prefHelper.checkIfPremium()) {
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
            handler.postDelayed(()->{
            test();
            startFlipAnimation();
            },4000);
        }

        return super.onPrepareOptionsMenu(menu);
    }
    private ImageView mLogo;
    private Runnable flipRunnable;
    /**
     * Plays one flip on mLogo. When it ends, the shimmer runs for 500 ms, stopped through a
     * Handler local to this callback rather than the activity handler.
     */
    private void test(){
        Flip3dAnimation rotation = new Flip3dAnimation(mLogo);
        rotation.initialize(0, 20, 10, 10);
        rotation.applyPropertiesInRotation();
        mLogo.startAnimation(rotation);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.startShimmerAnimation();
                Handler handler = new Handler();
                handler.postDelayed(()->{
                    container.stopShimmerAnimation();
                },500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Reposts itself on the activity handler every SEVEN_SECONDS. A new start replaces
     * the previous loop, and onDestroy removes it.
     */
    private void startFlipAnimation(){
        if (flipRunnable != null) {
            handler.removeCallbacks(flipRunnable);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                test();
                // Reposting the same runnable keeps the loop alive until handler callbacks are
                // removed.
                handler.postDelayed(this,SEVEN_SECONDS);
            }
        };
        flipRunnable = runnable;
        handler.postDelayed(runnable,SEVEN_SECONDS);
    }

    /**
     * Selecting the upgrade item opens the pro screen, then the call is still passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.activity_main_alerts_menu_item) {
            Intent intent = new Intent(mCtx, ProVersionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An open drawer consumes the back press; otherwise default back handling runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the drawer for any item and returns true so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Used when Facebook is logged in: shows the Facebook name and an 80 by 80 picture, and passes
     * the Facebook id to openBackHelper. Otherwise the name becomes "Profile".
     */
    public void updateUserView() {
        if (FacebookHelper.getInstance().isFacebookLogged()) {
            userName.setText(FacebookHelper.getInstance().getFacebookName());
            String url = "https://graph.facebook.com/" + FacebookHelper.getInstance().getFacebookId() + "/picture?width=80&height=80&access_token=YOUR_FB_APP_ID|YOUR_FB_APP_SECRET";
            ImageLoader.getInstance().displayImage(url, userIcon, options);
            openBackHelper.setFaceBookId(FacebookHelper.getInstance().getFacebookId());
        } else {
            userName.setText("Profile");
        }
    }

    /**
     * Reads the Firebase user on every resume. It writes the same userName view as updateUserView,
     * so whichever runs last sets the shown name.
     */
    public void handleUserLogin() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            Uri photoURL = user.getPhotoUrl();
            if (photoURL != null) {
                ImageLoader.getInstance().displayImage(photoURL.toString(), userIcon, options);
            }
            userName.setText(user.getDisplayName());
        } else {
            userName.setText("Profile");
        }
    }

    /**
     * Passes the result to the Facebook callback manager before the superclass handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void tokenReceived(AccessToken accessToken) {

    }

    /**
     * Starts the Facebook login screen with an empty comment extra.
     */
    public void login() {
        Intent intent = new Intent(mCtx, FaceBookLoginActivity.class);
        intent.putExtra("comment", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Serves the six tab fragments held in the activity fields. Positions 0 to 4 map one to one,
     * and any other position returns the YouScore fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return fixtureFrag;
            } else if (position == 1) {
                return newsFrag;
            } else if (position == 2) {
                return videoFrag;
            } else if (position == 3) {
                return buzzFrag;
            } else if (position == 4) {
                return rwcFrag;
            } else {
                return uscoreFrag;
            }

        }

        /**
         * FragmentPagerAdapter can return an already attached fragment instead of calling getItem,
         * for example after recreation. The fields are reassigned so later calls such as
         * fixtureFrag.refreshFavouriteMatchList reach the attached instance.
         */
        @Override
        public Object instantiateItem(ViewGroup group, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(group, position);
            if (position == 0) {
                fixtureFrag = (FixturesFragment) fragment;
            } else if (position == 1) {
                newsFrag = (AllNewsFragment) fragment;
            } else if (position == 2) {
                videoFrag = (MainVideosFragment) fragment;
            } else if (position == 3) {
                buzzFrag = (BuzzFragment) fragment;
            } else if (position == 4) {
                rwcFrag = (URWorldCupFragment) fragment;
            } else {
                uscoreFrag = (YouScoreHomeFragment) fragment;
            }
            return fragment;
        }

        /**
         * Must match the positions handled by getItem and getPageTitle.
         */
        @Override
        public int getCount() {
            return 6;
        }

        /**
         * Localised titles are upper-cased with the default locale; the last two titles are fixed
         * text, and any other position returns null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();

            switch (position) {
                case 0:
                    return getString(R.string.fixture).toUpperCase(l);

                case 1:
                    return getString(R.string.menu_news).toUpperCase(l);

                case 2:
                    return getString(R.string.video).toUpperCase(l);
                case 3:
                    return getString(R.string.buzz).toUpperCase(l);
                case 4:
                    return "URLive";
                case 5:
                    return "YouScore";
            }
            return null;
        }
    }

    /**
     * Inflates one drawer row with no parent and fills it by type. The promo label is hidden for
     * every row except the upgrade row, and an unknown type returns the row with only the black
     * text colour and hidden promo applied.
     */
    private View getHeader(int type) {
        View view = inflater.inflate(R.layout.top_menu_fav_item, null);
        TextView textView = view.findViewById(R.id.top_menu_fav_text);
        TextView subTitle = view.findViewById(R.id.menu_fav_text_sub);
        TextView promo = view.findViewById(R.id.urPromo);
        promo.setVisibility(View.GONE);
        textView.setTextColor(Color.BLACK);
        ImageView icon = view.findViewById(R.id.top_menu_fav_icon);
        switch (type) {
            case HEADER_TYPE_NEWS:
                textView.setText(res.getString(R.string.menu_news));
                subTitle.setText("Read all rugby news around world");
                icon.setBackgroundResource(R.drawable.iconnewsside);
                view.setOnClickListener(v -> {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    GotoNewsPage();
                });
                break;
            case HEADER_TYPE_UPGRADE:
                TextView urPlusTxt = view.findViewById(R.id.top_menu_fav_text);
                urPlusTxt.setText("ScoreHub + ");
                subTitle.setText("Upgrade for exclusive features");
                promo.setVisibility(View.VISIBLE);
                icon.setBackgroundResource(R.drawable.urplusiconyellow);
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(mCtx, ProVersionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
                });
                break;
            case HEADER_TYPE_HOME:
                textView.setText(res.getString(R.string.home));
                subTitle.setText(res.getString(R.string.homesubmenu));
                icon.setBackgroundResource(R.drawable.iconhome);
                view.setOnClickListener(v -> {
                    GotoFixturesPage();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                });
                break;
            case HEADER_TYPE_USCORE:
                textView.setText(res.getString(R.string.uscore));
                subTitle.setText(res.getString(R.string.uscoresub));
                icon.setBackgroundResource(R.drawable.iconuscore);
                view.setOnClickListener(v -> {
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    GotoUscorePage();
                });
                break;
            case HEADER_TYPE_SHOP:
                textView.setText(res.getString(R.string.shop));
                subTitle.setText(res.getString(R.string.shopsubmenu));
                icon.setBackgroundResource(R.drawable.iconshop);
                view.setOnClickListener(v -> GotoShopPage());
                break;
            case HEADER_TYPE_PREDICTOR:
                // The predictor row's title and target id come from pLeague, so pLeague must be
                // loaded before this case runs.
                textView.setText(pLeague.getPredictorLeague() + " Predictor");
                subTitle.setText(res.getString(R.string.predictorsubmenu));
                icon.setBackgroundResource(R.drawable.iconpredictor);
                view.setOnClickListener(v -> {
                    Intent i = new Intent(mCtx, PredictorTabsActivity.class);
                    i.putExtra("id", pLeague.getPredictorId());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(i);
                });
                break;
            case HEADER_TYPE_POTY:
                textView.setText(res.getString(R.string.playerofyear));
                subTitle.setText("Select the best player & team of the tournament");
                icon.setBackgroundResource(R.drawable.iconpredictoraig);
                // Uses the same state-to-screen mapping as the deep-link player-of-the-year
                // branch, but read through pHelper.
                view.setOnClickListener(v -> {
                    //Check POTY state on App Side
                    String potyState = pHelper.getPotyScreen();

                    if (potyState == null) {
                        Intent historyIntent = new Intent(mCtx, PlayerOfTheYearActivity.class);
                        historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(historyIntent);
                    } else {
                        switch (potyState) {
                            case "1":
                                Intent pickIntent = new Intent(mCtx, PlayerOfTheYearActivity.class);
                                pickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mCtx.startActivity(pickIntent);
                                break;
                            case "2":
                                //Open Select Screen
                                Intent selectIntent = new Intent(mCtx, SelectPlayerOfYearActivity.class);
                                selectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mCtx.startActivity(selectIntent);
                                break;
                            case "3":
                                //Show results
                                Intent historyIntent = new Intent(mCtx, PlayerOfYearFinalActivity.class);
                                historyIntent.putExtra("show", "not");
                                historyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mCtx.startActivity(historyIntent);
                                break;
                        }
                    }
                });
                break;
            case HEADER_TYPE_SETTINGS:
                textView.setText(res.getString(R.string.settings));
                subTitle.setText(res.getString(R.string.settingsubmenu));
                icon.setBackgroundResource(R.drawable.iconsetting);
                view.setOnClickListener(v -> {

                    Intent intent = new Intent(mCtx, SettingsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
                });
                break;
            case HEADER_TYPE_REDEEM:
                TextView urTxt = view.findViewById(R.id.top_menu_fav_text);
                urTxt.setText("Redeem Offer ");
                subTitle.setText("Upgrade for exclusive features");
                icon.setBackgroundResource(R.drawable.urplusiconyellow);
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(mCtx, RedeemActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
                });

                break;
        }
        return view;
    }


    /**
     * Binds the profile views into fields that onCreate, onResume and the user-view methods use
     * later, so it must run before any of them.
     */
    private View GetProfileView() {
        View view = inflater.inflate(R.layout.nav_header_main, null);
        userIcon = view.findViewById(R.id.nav_user_image);
        userOverlay = view.findViewById(R.id.nav_user_image_overlay);
        userName = view.findViewById(R.id.nav_user_name);
        searchRel = view.findViewById(R.id.mainsearchRel);
        settingLin = view.findViewById(R.id.homeSettingsRel);
        plusIcon = view.findViewById(R.id.plus_icon_image);
        return view;
    }

    private View GetFavouriteTitle() {
        return inflater.inflate(R.layout.favorourite_title_view, null);
    }


    /**
     * Fetches favourites on a background thread and applies them on the main thread; a null result
     * is absorbed by the catch in setCustomTriggerForOpenBack.
     */
    public class MainFavItemDownloaderTask extends AsyncTask<String, Void, JSONObject> {
        private HttpJsonHelper httpJsonHelper = new HttpJsonHelper();

        private MainFavItemDownloaderTask() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            return httpJsonHelper.getJSONObjectAt(params[0]);

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            setCustomTriggerForOpenBack(result);
        }

    }

    /**
     * After 1500 ms, records that the upgrade screen was viewed and when, then opens it.
     */
    private void showPlusPop() {
        Handler h = new Handler();
        h.postDelayed(() -> {
            prefHelper.saveViewedPlus(true);
            prefHelper.saveDateViewedPlus();
            Intent intent = new Intent(mCtx, ProVersionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);

        }, 1500);
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside it, and only accept dismisses
     * it and records consent. Learn more opens the privacy page and leaves the dialog in place.
     */
    private void showGDPRPopUp() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.gdpr_popup);
        Button gdpr_accept = dialog.findViewById(R.id.gdpr_accept);
        Button gdpr_lean_more = dialog.findViewById(R.id.gdpr_lean_more);
        gdpr_accept.setOnClickListener(v -> {
            dialog.dismiss();
            prefHelper.saveViewedGDPR(true);

        });
        gdpr_lean_more.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, WebViewActivity.class);
            intent.putExtra("url", "https://www.scorehub.example/privacy");
            intent.putExtra("title", "privacy");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Queues the token report on FcmTokenRegistrationService through its enqueueWork method.
     */
    private void sendFcmRegistrationToken() {
        // Send FCM messaging token to server
        Intent reportIntent = new Intent(this, FcmTokenRegistrationService.class);
        FcmTokenRegistrationService.enqueueWork(this, reportIntent);
    }

    /**
     * When Play services are not available, shows the platform resolution dialog with request code
     * 1.
     */
    private void checkGoogleApiAvailability() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int googleApiAvailable = googleApi.isGooglePlayServicesAvailable(this);
        if (googleApiAvailable != ConnectionResult.SUCCESS) {
            if (googleApiAvailable == ConnectionResult.SUCCESS) {
                Logger.info("GoogleApi is available");
            } else {
                Dialog googleApiDialog = googleApi.getErrorDialog(this, googleApiAvailable, 1);
                googleApiDialog.show();
            }
        }
    }

    /**
     * Parses favourite clubs off the main thread and keeps clubs with a non-zero weekly match
     * count. The survivors are sorted by the "end" value ascending.
     */
    private class processClubTask extends AsyncTask<Void, Void, URClubMatch[]> {
        private JSONArray favClub;
        private boolean isInit;
        private Match[]uscoreMatch;

        private processClubTask(JSONArray clubs,boolean init,Match[]matches){
            this.favClub=clubs;
            isInit=init;
            uscoreMatch=matches;
        }

        @Override
        protected URClubMatch[] doInBackground(Void... params) {
            ArrayList<URClubMatch> clubMatches = new ArrayList<>();
            URClubMatch[] strings = new URClubMatch[0];
            try {

                // Example: clubs A (end 300, count 2), B (end 100, count 1) and C (count 0) give
                // [B, A]. A parse error on any entry returns an empty array.
                if (favClub.length() > 0) {
                    for (int i = 0; i < favClub.length(); i++) {
                        JSONObject object = favClub.getJSONObject(i);
                        int id = object.getInt("id");
                        String name = object.getString("name");
                        URClubMatch clubMatch = new URClubMatch();
                        clubMatch.setClubId(id);
                        clubMatch.setClubName(name);
                        clubMatch.setKickOff(object.getInt("end"));
                        clubMatch.setCount(object.getInt("match_count_by_week"));
                        if (clubMatch.getCount() != 0) {
                            clubMatches.add(clubMatch);
                        }
                    }
                }

                // Ascending order by kick-off value, taken as the difference of the two ints.
                Collections.sort(clubMatches, new Comparator<URClubMatch>() {
                    @Override
                    public int compare(URClubMatch o1, URClubMatch o2) {
                        return o1.getKickOff() -
                                o2.getKickOff();
                    }
                });
                strings = clubMatches.toArray(new URClubMatch[0]);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return strings;
        }




        /**
         * Publishes matches and clubs together, then signals the home observer. Only refreshes
         * (isInit false) call editUscore(false).
         */
        @Override
        protected void onPostExecute(URClubMatch[] clubMatches) {
            setYouScoreMatches(uscoreMatch);
            setYouScoreClubs(clubMatches);
            URHomeDataObserver.getInstance().setDataChanged(true);
            if (!isInit) {
                prefHelper.editUscore(false);
            }
        }
    }

    /**
     * Does no background work; it only defers setCustomTriggerForOpenBack to the main thread after
     * the current response callback.
     */
    private class setupFavTask extends AsyncTask<Void,Void,Void>{

        private JSONObject object;

        public setupFavTask(JSONObject object) {
            this.object = object;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            setCustomTriggerForOpenBack(object);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }


}
