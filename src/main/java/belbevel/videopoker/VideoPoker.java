/*
 * Runs a video poker game in one activity: it inflates and scales seven pager pages (the game,
 * settings, stats and four leaderboards), loads saved state into a PokerModel and registers itself
 * as the model's ChangeNotifier, so that model property changes are copied into the views by
 * firePropertyChange. A hand moves through the GamePhase values. The Deal button charges the bet
 * and starts a worker thread that deals the cards one at a time back on the UI thread; the same
 * button then discards the unheld cards and draws, and a win starts another thread that pays chips
 * one by one before GetReadyToDeal resets the controls. Leaderboards are fetched and scores are
 * posted through GlobalScoresServiceClient, whose callbacks update the model and scroll the lists.
 * In-app billing is bound at start-up, and owned purchases are consumed into extra draws, which
 * let the player replace one offered card after a draw. Model state is saved to the activity's
 * private preferences in onStop.
 */
package belbevel.videopoker;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Slow* methods run on worker threads started by button handlers and send each card or chip
 * step back through runOnUiThread, so the pauses between steps do not block the screen.
 */
public class VideoPoker extends FragmentActivity implements ChangeNotifier {

	/**
	 * Root views of the pager pages, each inflated once in onCreate and kept so that controls on
	 * pages not currently shown can still be found and updated.
	 */
	private View videoPokerView;
	private ViewGroup PayPopup;
	private ViewGroup GameOverPopup;
	private ViewGroup WinPopup;
	private View settingsView;
	private View statsView;
	private View dayView;
	private View weekView;
	private View allTimeView;
	private View rfcView;
	
	/**
	 * Decides what a Deal button press does (deal, draw or pay a deferred win); the completion
	 * callbacks of the worker threads move it forward.
	 */
	private GamePhase phase = GamePhase.ReadyToDeal;
	
	public PokerModel model;
	/**
	 * Created in onCreate and released in onDestroy; it plays one ding per chip paid when sound is
	 * on.
	 */
	private static SoundPool soundPool;
	/**
	 * Sample id returned by SoundPool.load and passed to play in AddChips.
	 */
	private int soundDing;
	
	private LayoutInflater inflater=null;
	
	/**
	 * Time of the last LogHours call; each call adds the time elapsed since this point to the
	 * model's hours, so the first interval is measured from activity creation.
	 */
	private Date lastClock = new Date(); 

	/**
	 * Client for the online leaderboard; its two completion callbacks are set in onCreate and
	 * route to GetLeadersExCompleted and PostPlayerScoreCompleted.
	 */
	private GlobalScoresServiceClient globalScoresClient;
	
	private ImageView image0, image1, image2, image3, image4;
	private TextView LifeMaxTextBlock, DayMaxTextBlock;
	private Button DealButton, BetButton, MaxButton, ExtraDrawButton;
	private Button ResetButton, ReloadButton;
	private ToggleButton Hold0, Hold1, Hold2, Hold3, Hold4;
	private ListView PayList, GameList, LeadersDayList, LeadersWeekList, LeadersAllTimeList, LeadersRFCList;
	private View LeadersDayUnavailable, LeadersWeekUnavailable, LeadersAllTimeUnavailable, LeadersRFCUnavailable;
	private ImageView SyncDayButton, SyncWeekButton, SyncAllTimeButton, SyncRFCButton;
	/**
	 * Spinner animations for the sync buttons, one per leaderboard page; the Waiting* cases of
	 * firePropertyChange start and stop them.
	 */
	private RotateAnimation SyncDayAnimation;
	private RotateAnimation SyncWeekAnimation;
	private RotateAnimation SyncAllTimeAnimation;
	private RotateAnimation SyncRFCAnimation;
	
	/**
	 * Each flag is set when its leaderboard page first syncs on being shown;
	 * PostPlayerScoreCompleted clears a flag when a posted score ranks, so the next visit to that
	 * page fetches the board again.
	 */
	private boolean firstViewedLeadersRFC = false;
	private boolean firstViewedLeadersAllTime = false;
	private boolean firstViewedLeadersWeek = false;
	private boolean firstViewedLeadersDay = false;
	
	/**
	 * Hosts the seven pages; page positions 0 to 6 follow the order the fragments are added in
	 * onCreate, which PageSelected relies on.
	 */
	private ViewPager Pager;
	private VideoPokerPagerAdapter pagerAdapter;
	
	/**
	 * Replaced with a newly loading ad by loadInterstitialAds each time one is shown.
	 */
	private InterstitialAd interstitial;

	/**
	 * Billing service proxy: null until the service binds and null again after it disconnects.
	 * SelectExtraCardProductForPurchase and ConsumePurchases do nothing while it is null.
	 */
	IInAppBillingService mService;
	
	ServiceConnection mServiceConn = new ServiceConnection() {
	   @Override
	   public void onServiceDisconnected(ComponentName name) {
	       mService = null;
	   }

	   @Override
	   public void onServiceConnected(ComponentName name, 
	      IBinder service) {
	       // Wraps the raw binder in the interface proxy so that billing calls can be made on it.
	       mService = IInAppBillingService.Stub.asInterface(service);
	   }
	};
	
	/**
	 * Order of a hand: ReadyToDeal, Dealing, ReadyToDraw, Drawing, then either Paying for a win,
	 * DeferredWin when a win is held while an extra draw is offered, or straight back to
	 * ReadyToDeal for a loss.
	 */
	public enum GamePhase {
		ReadyToDeal,
		Dealing,
		ReadyToDraw,
		Drawing,
		Paying,
		DeferredWin
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: each page's fragment holds a view that only this method makes.
        super.onCreate(null);
        
        // Kept for the purchase dialog, which is inflated later outside any parent view.
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        setContentView(R.layout.activity_video_poker);
        
        // Scale view according to display
        View TopLayout = findViewById(R.id.TopLayout);
        
        // Screen size in pixels is converted to dp by dividing by density, then compared with a
        // 480 dp by 688 dp design grid after setting aside 120 dp of height.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        double EW = dm.widthPixels  / dm.density / 480.0; 
        double EH = (dm.heightPixels  / dm.density - 120) / 688.0;
        // Example: 1080x1920 px at density 3 gives 360x640 dp, so EW = 360/480 = 0.75 and EH =
        // (640-120)/688 ≈ 0.756; the smaller value, 0.75, becomes ViewScale so the layout fits
        // both ways.
        ViewScale = (float)Math.min(EW, EH);
        // Only the activity layout is scaled here; each page below is inflated separately and so
        // gets its own scaling call.
        Scale.scaleViewAndChildren(TopLayout, ViewScale, 0);
        
        // Starts loading the first full-screen ad so it may be ready by the time GetReadyToDeal or
        // the reload dialog wants to show it.
        loadInterstitialAds();
        
        // Set the pager with an adapter     
            Pager = (ViewPager) findViewById(R.id.pager);
            pagerAdapter = new VideoPokerPagerAdapter(this.getSupportFragmentManager());
            
            // The add order sets the page positions: 0 game, 1 settings, 2 stats, 3 day, 4 week, 5
            // all-time, 6 royal-flush board.
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            
            // The pager is passed as parent only so the layout params resolve; with attachToRoot
            // false the view is handed to the fragment and added by the pager.
            videoPokerView = LayoutInflater.from(this).inflate( R.layout.fragment_video_poker , Pager , false);      
            Scale.scaleViewAndChildren(videoPokerView, ViewScale, 0);
            ViewHolderFragment videoPokerFragment = new ViewHolderFragment();
            videoPokerFragment.setView(videoPokerView);
            fragments.add(videoPokerFragment);

            settingsView = LayoutInflater.from(this).inflate( R.layout.fragment_settings , Pager , false);      
            Scale.scaleViewAndChildren(settingsView, ViewScale, 0);
            ViewHolderFragment settingsFragment = new ViewHolderFragment();
            settingsFragment.setView(settingsView);
            fragments.add(settingsFragment);
            
            statsView = LayoutInflater.from(this).inflate( R.layout.fragment_stats , Pager , false);            
            Scale.scaleViewAndChildren(statsView, ViewScale, 0);
            ViewHolderFragment statsFragment = new ViewHolderFragment();
            statsFragment.setView(statsView);
            fragments.add(statsFragment);

        dayView = LayoutInflater.from(this).inflate( R.layout.fragment_today , Pager , false );      
        Scale.scaleViewAndChildren(dayView, ViewScale, 0);
        ViewHolderFragment dayFragment = new ViewHolderFragment();
        dayFragment.setView(dayView);
            fragments.add(dayFragment);

        weekView = LayoutInflater.from(this).inflate( R.layout.fragment_week , Pager , false );      
        Scale.scaleViewAndChildren(weekView, ViewScale, 0);
        ViewHolderFragment weekFragment = new ViewHolderFragment();
        weekFragment.setView(weekView);
            fragments.add(weekFragment);

        allTimeView = LayoutInflater.from(this).inflate( R.layout.fragment_alltime , Pager , false );      
        Scale.scaleViewAndChildren(allTimeView, ViewScale, 0);
        ViewHolderFragment allTimeFragment = new ViewHolderFragment();
        allTimeFragment.setView(allTimeView);
            fragments.add(allTimeFragment);

        rfcView = LayoutInflater.from(this).inflate( R.layout.fragment_rfc , Pager , false );      
        Scale.scaleViewAndChildren(rfcView, ViewScale, 0);
        ViewHolderFragment rfcFragment = new ViewHolderFragment();
        rfcFragment.setView(rfcView);
            fragments.add(rfcFragment);

            pagerAdapter.setFragments(fragments);
    // A limit of 7 exceeds the six pages next to any page, so no page's view is torn down while
    // the fields below still refer to controls inside it.
    Pager.setOffscreenPageLimit(7);
            Pager.setAdapter(pagerAdapter);
            Pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            	
            	@Override
            	public void onPageSelected(int position) {
            		
            		super.onPageSelected(position);
            		
            		PageSelected(position);
            	}
            });

            // The same private preferences file that onStop writes back to, so state survives
            // restarts.
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            PersistedState persisted = new PersistedState();
            persisted.ReadFromPreferences(settings);
            
            // The notifier is set before fireAll so that every property is pushed to the views;
            // ResetDayWeekBasesIfNeeded runs first so whatever it changes is part of that first
            // full refresh.
            model = new PokerModel(persisted);
            model.setChangeNotifier(this);
            model.ResetDayWeekBasesIfNeeded();
            // fireAll runs before the list and control fields below are assigned; the
            // SelectedGame, PayTable and leader cases of firePropertyChange check their list
            // fields for null.
            model.fireAll();
            
            // Allows at most two dings to overlap, played on the music stream.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundDing = soundPool.load(this, R.raw.ding, 1); 
            
            globalScoresClient = new GlobalScoresServiceClient();
            	// The completion callbacks hand back the property name or state string passed with
            	// each request, which the handler methods use to decide which list or flag to
            	// update.
            	globalScoresClient.SetCallbackGetLeadersExAsync(new GlobalScoresServiceClient.GetLeadersExAsyncCompleteCallback()
        	{
		        	@Override
		        	public void completed(String propertyName, ArrayList<Leader> result)
		        	{
		        		GetLeadersExCompleted(propertyName, result);
		        	}
        	});
            
            globalScoresClient.SetCallbackPostPlayerScoreAsync(new GlobalScoresServiceClient.PostPlayerScoreCompleteCallback()
        	{
		        	@Override
		        	public void completed(String state, Integer position)
		        	{
		        		PostPlayerScoreCompleted(state, position);
		        	}
        	});
            
            // Assign variables
            PayPopup = (ViewGroup)videoPokerView.findViewById(R.id.PayPopup);
            GameOverPopup = (ViewGroup)videoPokerView.findViewById(R.id.GameOverPopup);
            WinPopup = (ViewGroup)videoPokerView.findViewById(R.id.WinPopup);
            image0 = (ImageView)videoPokerView.findViewById(R.id.image0);
            image1 = (ImageView)videoPokerView.findViewById(R.id.image1);
            image2 = (ImageView)videoPokerView.findViewById(R.id.image2);
            image3 = (ImageView)videoPokerView.findViewById(R.id.image3);
            image4 = (ImageView)videoPokerView.findViewById(R.id.image4);
            LifeMaxTextBlock = (TextView)videoPokerView.findViewById(R.id.LifeMaxTextBlock);
            DayMaxTextBlock = (TextView)videoPokerView.findViewById(R.id.DayMaxTextBlock);
            DealButton = (Button)videoPokerView.findViewById(R.id.DealButton);
            BetButton = (Button)videoPokerView.findViewById(R.id.BetButton);
            MaxButton = (Button)videoPokerView.findViewById(R.id.MaxButton);
            ExtraDrawButton= (Button)videoPokerView.findViewById(R.id.ExtraDrawButton);
            // These two buttons live on the stats page, not the game page, so they are looked up
            // in statsView.
            ResetButton = (Button)statsView.findViewById(R.id.ResetButton);
            ReloadButton = (Button)statsView.findViewById(R.id.ReloadButton);
            Hold0 = (ToggleButton)videoPokerView.findViewById(R.id.Hold0);
            Hold1 = (ToggleButton)videoPokerView.findViewById(R.id.Hold1);
            Hold2 = (ToggleButton)videoPokerView.findViewById(R.id.Hold2);
            Hold3 = (ToggleButton)videoPokerView.findViewById(R.id.Hold3);
            Hold4 = (ToggleButton)videoPokerView.findViewById(R.id.Hold4);

            // Pay Table setup
            PayList = (ListView)videoPokerView.findViewById(R.id.PayList);
        // The adapter starts with the current pay table; later table changes reach it through
        // setData in the PayTable case of firePropertyChange.
        PayListAdapter payListAdapter = new PayListAdapter(this, model.getPayTable(), getResources());
        payListAdapter.setScale(ViewScale);
            PayList.setAdapter(payListAdapter);
            
        // Settings
            GameList = (ListView)settingsView.findViewById(R.id.GameList);
        
        // List positions match the indices of getGameChoices, so GameListSelectionChanged can
        // index straight back into that array.
        GameListAdapter gameListAdapter = new GameListAdapter(this, Arrays.asList(model.getGameChoices()), getResources());
        gameListAdapter.setScale(ViewScale);
        GameList.setAdapter(gameListAdapter);
        // Fired again now that GameList exists, so the selected game's row gets checked; the
        // earlier fireAll ran while GameList was still null.
        firePropertyChange("SelectedGame");
        GameList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {        
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) 
            {
            	GameListSelectionChanged(position);
    	    }
        });
        
            // Days and Weeks and AllTime and RFC leader Lists
        LeadersDayUnavailable = dayView.findViewById(R.id.LeadersDayUnavailable);
        SyncDayButton = (ImageView)dayView.findViewById(R.id.SyncDayButton);
        // Full turn around the view's centre; duration and repeat are set only when a sync starts.
        SyncDayAnimation = new RotateAnimation(
                0, 360, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        LeadersDayList = (ListView)dayView.findViewById(R.id.LeadersDayList);
        // Each leaderboard adapter starts on the model's current list; fetched results replace its
        // data through setData in firePropertyChange.
        LeaderDayListAdapter leaderDayListAdapter = new LeaderDayListAdapter(this, model.getLeadersDay(), getResources());
        leaderDayListAdapter.setScale(ViewScale);
        LeadersDayList.setAdapter(leaderDayListAdapter);
        
        LeadersWeekUnavailable = weekView.findViewById(R.id.LeadersWeekUnavailable);
        SyncWeekButton = (ImageView)weekView.findViewById(R.id.SyncWeekButton);
        SyncWeekAnimation = new RotateAnimation(
                0, 360, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        LeadersWeekList = (ListView)weekView.findViewById(R.id.LeadersWeekList);
        LeaderWeekListAdapter leaderWeekListAdapter = new LeaderWeekListAdapter(this, model.getLeadersWeek(), getResources());
        leaderWeekListAdapter.setScale(ViewScale);
        LeadersWeekList.setAdapter(leaderWeekListAdapter);
        
        LeadersRFCUnavailable = rfcView.findViewById(R.id.LeadersRFCUnavailable);
        SyncRFCButton = (ImageView)rfcView.findViewById(R.id.SyncRFCButton);
        SyncRFCAnimation = new RotateAnimation(
                0, 360, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        LeadersRFCList = (ListView)rfcView.findViewById(R.id.LeadersRFCList);
        LeaderRFCListAdapter leaderRFCListAdapter = new LeaderRFCListAdapter(this, model.getLeadersRFC(), getResources());
        leaderRFCListAdapter.setScale(ViewScale);
        LeadersRFCList.setAdapter(leaderRFCListAdapter);
        
        LeadersAllTimeUnavailable = allTimeView.findViewById(R.id.LeadersAllTimeUnavailable);
        SyncAllTimeButton = (ImageView)allTimeView.findViewById(R.id.SyncAllTimeButton);
        SyncAllTimeAnimation = new RotateAnimation(
                0, 360, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, 
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        LeadersAllTimeList = (ListView)allTimeView.findViewById(R.id.LeadersAllTimeList);
        LeaderAllTimeListAdapter leaderAllTimeListAdapter = new LeaderAllTimeListAdapter(this, model.getLeadersAllTime(), getResources());
        leaderAllTimeListAdapter.setScale(ViewScale);
        LeadersAllTimeList.setAdapter(leaderAllTimeListAdapter);
        
            CheckBox SoundCheckBox = (CheckBox)settingsView.findViewById(R.id.Sound);
            // Each settings checkbox writes straight to the model; firePropertyChange sets the
            // boxes from the model in the other direction, for example after loading or a reset.
            SoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            	
	      	 @Override
  	       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  			    model.setSound(isChecked);
  		    }
  	    });
            
            CheckBox AutoHoldCheckBox = (CheckBox)settingsView.findViewById(R.id.AutoHold);
            AutoHoldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            	
	      	 @Override
  	       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		model.setAutoHold(isChecked);
  		    }
  	    });
            
            CheckBox BigCardsCheckBox = (CheckBox)settingsView.findViewById(R.id.BigCards);
            BigCardsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            	
	      	 @Override
  	       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		model.setBigCards(isChecked);
  		    }
  	    });
            
            CheckBox FewerExtraCardsCheckBox = (CheckBox)settingsView.findViewById(R.id.FewerExtraCards);
            FewerExtraCardsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            	
	      	 @Override
  	       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            		model.setFewerExtraCards(isChecked);
  		    }
  	    });
            
            EditText playerName = (EditText)settingsView.findViewById(R.id.PlayerName);
            // Only afterTextChanged acts, copying the full edited text into the model's player
            // name.
            playerName.addTextChangedListener(new TextWatcher() {
            	
            	 @Override
 				public void beforeTextChanged(CharSequence s, int start,	int count, int after) {
            		}
            	 @Override
 				public void onTextChanged(CharSequence s, int start, int before, int count) {
 			}
            	 @Override
 				public void afterTextChanged(Editable s) {
 			    PlayerNameChanged(s);
            	 }
 			});
            
            // ads
            AdView mAdView = (AdView) findViewById(R.id.adView);
            // Banner ad for the activity layout; it loads on its own and needs no further
            // handling.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            
            
            // Binding request for the store's in-app billing service; once connected, the proxy
            // arrives in mServiceConn.
            Intent serviceIntent =
                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
                // Makes the service intent explicit to the store package, which bindService
                // requires for service intents on newer Android versions.
                serviceIntent.setPackage("com.android.vending");
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
                ConsumePurchases();
    }
    
    @Override
    public void onDestroy() {
       super.onDestroy();
       // Frees the sound pool's native resources; the pool is static and is rebuilt in the next
       // onCreate.
       soundPool.release();
       if (mService != null) {
           unbindService(mServiceConn);
       }
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_poker, menu);
        return true;
    }
    
    @Override
    protected void onStop() {	    
    	super.onStop();
    	
    	SharedPreferences settings = getPreferences(MODE_PRIVATE);
        // onStop runs whenever the activity leaves the screen, so progress is saved before the
        // process may be killed.
        model.PersistedState().SaveAsPreferences(settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bit i of mask (value 1 << i) stands for card i: a set bit shows the card fully opaque and a
     * clear bit dims it to 0.6. View.setAlpha needs API 11, so older devices skip the dimming.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void CardAlphas(int mask) {

	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {    
	    	
	    	image0.setAlpha((mask & 1) != 0 ? (float) 1 : (float) .6);
	    	image1.setAlpha((mask & 2) != 0 ? (float) 1 : (float) .6);
	    	image2.setAlpha((mask & 4) != 0 ? (float) 1 : (float) .6);
	    	image3.setAlpha((mask & 8) != 0 ? (float) 1 : (float) .6);
	    	image4.setAlpha((mask & 16) != 0 ? (float) 1 : (float) .6);
	    }
	}
   
    
    /**
     * One button serves to deal, draw, and collect a deferred win. Each branch moves phase away
     * from the states the later branches test, so a single press runs at most one branch.
     */
    public void DealButton_Click(View v) {
    {
	    if (phase == GamePhase.ReadyToDeal) {

	    	GameOverPopup.setVisibility(View.INVISIBLE);
	    	ExtraDrawButton.setVisibility(View.INVISIBLE);	    	
            // ~0 has every bit set, so all five cards return to full opacity.
            CardAlphas(~0);
            WinPopup.setVisibility(View.INVISIBLE);
            PayPopup.setVisibility(View.INVISIBLE);
	
			// With no chips left, the press tries a reload instead of dealing.
			if (model.getChips() > 0) {
			
	            model.ResetDayWeekBasesIfNeeded();
	            
				// Example: 100 chips and bet 5 give 95 chips, a life net lowered by 5 and life
				// bets raised by 5; any payout is added back chip by chip in AddChips.
				model.setChips(model.getChips() - model.getBet());
			    model.setLifeNet(model.getLifeNet() - model.getBet());
			    model.setLifeBets(model.getLifeBets() + model.getBet());
			    model.setHandCount(model.getHandCount() + 1);
				model.setLifeHandCount(model.getLifeHandCount() + 1);
				
				phase = GamePhase.Dealing;
				
				// Betting, game choice and reset stay disabled until GetReadyToDeal, so nothing
				// changes in the middle of a hand.
				DealButton.setEnabled(false);
				BetButton.setEnabled(false);
				MaxButton.setEnabled(false);
				model.ShuffleUp();
	            // Passing position -1 clears the highlighted pay-table row left from the previous
	            // hand.
	            PayList.setItemChecked(-1, true);
				GameList.setEnabled(false);
				ResetButton.setEnabled(false);
				ReloadButton.setEnabled(false);
				
				LogHours();
				
				// The dealing pauses run on a separate thread; each card is placed on the UI
				// thread through RunDealIndex.
				Runnable runnable  = new Runnable(){
	                 public void run() {
	                     SlowDealer();
	                 }
	                 };
	                 new Thread(runnable).start();
			}
		    else {
		    	ReloadButton_Click(null);
		        }
		    }
	    
	    // Draw step: the hold toggles freeze here, and every position not held is discarded before
	    // the draw thread refills it.
	    if (phase == GamePhase.ReadyToDraw) {

			phase = GamePhase.Drawing;
			
			DealButton.setEnabled(false);
			Hold0.setEnabled(false);
			Hold1.setEnabled(false);
			Hold2.setEnabled(false);
			Hold3.setEnabled(false);
			Hold4.setEnabled(false);

			// SlowDrawer refills exactly the positions that these discards leave null in the hand.
			if (Hold0.isChecked() == false) {model.Discard(0);}
			if (Hold1.isChecked() == false) {model.Discard(1);}
			if (Hold2.isChecked() == false) {model.Discard(2);}
			if (Hold3.isChecked() == false) {model.Discard(3);}
			if (Hold4.isChecked() == false) {model.Discard(4);}

			Runnable runnable  = new Runnable(){
                public void run() {
                    SlowDrawer();
                }
                };
                new Thread(runnable).start();

                LogHours();
	    }
	    
	    // The player passed on the offered extra draw and pressed the green Win button, so the
	    // held win is paid now.
	    if (phase == GamePhase.DeferredWin) {
	    	
	        ExtraDrawButton.setVisibility(View.INVISIBLE);
	        DealButton.setTextColor(Color.WHITE);
	        CardAlphas(~0);
	        
	        // GetWinningRow returns a negative value when the hand matches no pay row.
	        int payRow = model.GetWinningRow();
	        if ( payRow >= 0) { PayWinner( payRow ); }

	    }
    }
    
    }

    /**
     * Turns a billing response code into text for error dialogs: codes 0 to 8 have their own text
     * and any other code gets the default.
     */
    private String GetResponseCodeString(int response){
		String result= "";
		switch (response)
		{
			case 0: result = "OK"; break;
			case 1: result = "USER CANCELED User pressed back?"; break;
			case 2: result = "SERVICE UNAVAILABLE Network connection down? "; break;
			case 3: result = "BILLING UNAVAILABLE Not Logged Into Store?"; break;
			case 4: result = "ITEM UNAVAILABLE"; break;
			case 5: result = "DEVELOPER ERROR"; break;
			case 6: result = "ERROR"; break;
			case 7: result = "ITEM ALREADY OWNED"; break;
			case 8: result = "ITEM NOT OWNED"; break;
			default: result = "UNKNWON ERROR"; break;
		}
		return result;	
}

	/**
	 * Asks billing API version 3 for a buy intent for an "inapp" product with an empty payload. On
	 * response 0, the store's purchase screen is launched with request code 1001, which
	 * onActivityResult matches; it is reached only from the purchase dialog built while mService
	 * is set.
	 */
	private void PurchaseProduct(String ProductID) {
		Bundle buyIntentBundle;
		try {
			buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
						ProductID, "inapp", "");
		} catch (RemoteException e) {
			AlertNotify("Error", "Problems initiating purchase.\n\n(RemoteException from getBuyIntent)");
			return;
		}
		
		int response = buyIntentBundle.getInt("RESPONSE_CODE");
	    if (response == 0) {
	        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
	        try {
				startIntentSenderForResult(pendingIntent.getIntentSender(),
				        1001, new Intent(), 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
    			AlertNotify("Error", "Problems completing purchase.\n\n(SendIntentException from startIntentSenderForResult)");
    		}
	    }
	    else {
			AlertNotify("Error during purchase", "There was a problem during the purchase.\n\n" + response + ": " + GetResponseCodeString(response));
	    }
	}
	
	/**
	 * Queries the store for the seven extra-draw products, parses each returned JSON entry into a
	 * PurchaseItem, sorts them by price and shows them in a dialog. Tapping an item starts its
	 * purchase.
	 */
	private void SelectExtraCardProductForPurchase() {
		
		if (mService != null) {
			ArrayList<String> skuList = new ArrayList<String> ();
			skuList.add ("extradraws_1");
			skuList.add ("extradraws_3");
			skuList.add ("extradraws_5");
			skuList.add ("extradraws_10");
			skuList.add ("extradraws_12");
			skuList.add ("extradraws_25");
			skuList.add ("extradraws_50");
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			
			Bundle skuDetails;
			try {
				skuDetails = mService.getSkuDetails(3,getPackageName(), "inapp", querySkus);
			} catch (RemoteException e) {
    			AlertNotify("Error", "Problems fetching purchase details.\n\n(RemoteException from getSkuDetails)");
    			return;
			}
			// A null details bundle ends the method without any message.
			if (skuDetails == null)
				return;
			
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response == 0) {
			 ArrayList<String> responseList
			    = skuDetails.getStringArrayList("DETAILS_LIST");
			 
			 ArrayList<PurchaseItem> purchaseItems = new ArrayList<PurchaseItem> ();
			 
			 // Each entry is a JSON object; an entry with a missing field throws JSONException and
			 // is left out, so the list holds only the entries that parsed fully.
			 for (String thisResponse : responseList) {
			   JSONObject object;
			try {
				object = new JSONObject(thisResponse);

			   String productId = object.getString("productId");
			   String price = object.getString("price");
			   String title = object.getString("title");
			   // Removes that text from the product title before it is shown.
			   title = title.replace("(Video Poker)", "");
			   String description = object.getString("description");
			   // Price in millionths of the currency unit, for example 0.99 becomes 990000; used
			   // only for sorting.
			   int numericPrice = object.getInt("price_amount_micros");
			   purchaseItems.add(new PurchaseItem(productId, title, price, numericPrice, description));
			} catch (JSONException e) {
			}
			}
			 
			 // Also covers a list where every entry failed to parse.
			 if (purchaseItems.size() == 0) {
    			AlertNotify("Error checking store", "No available products were found.");
				return;
			 }
			 
			 
    			// sort by price
			 

			Dialog dialog = new Dialog(this);
			 			 
			 // Bubble sort by NumericPrice, ascending: each outer pass swaps adjacent out-of-order
			 // pairs. Example: prices 3,1,2 become 1,3,2 then 1,2,3 in the first pass. Equal
			 // prices keep their order.
			 for (int i=0;i < purchaseItems.size();i++) {
				 for (int j=0;j < purchaseItems.size()-1;j++) {
					 if (purchaseItems.get(j).NumericPrice > purchaseItems.get(j+1).NumericPrice) {
						 PurchaseItem temp = purchaseItems.get(j);
						 purchaseItems.set(j, purchaseItems.get(j+1));
						 purchaseItems.set(j+1, temp);
					 }
				 }
			 }
			   
			// Inflate dialog with custom view
				View v = inflater.inflate(R.layout.purchasedialog, null);
				// The dialog layout is inflated without a parent, so it gets the same scaling as
				// the pages.
				Scale.scaleViewAndChildren(v, ViewScale, 0);
			 dialog.setContentView(v);
			 dialog.setTitle("Extra Cards Depleted");
			 dialog.setCancelable(true);

				Button cancelButton = (Button)dialog.findViewById(R.id.CancelButton);
				cancelButton.setOnClickListener(new View.OnClickListener()
				{
				   @Override
				   public void onClick(View v)
				   {
				      dialog.dismiss();
				   }
				});
			   
	            ListView PurchaseList = (ListView)dialog.findViewById(R.id.PurchaseList);
	            PurchaseListAdapter adapter = new PurchaseListAdapter(this, purchaseItems, getResources());
	            adapter.setScale(ViewScale);
	            PurchaseList.setAdapter(adapter);
	            // The tapped position indexes the sorted list, the same list the adapter shows.
	            PurchaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                @Override
	                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	                    dialog.dismiss();
	                    PurchaseProduct(purchaseItems.get(position).ProductId);
	                }
	            });
	            
	            
	            dialog.show();
	 
			} 
			else {
    			AlertNotify("Error checking store", "There was a problem obtaining the purchase details from the store.\n\n" + response + ": " + this.GetResponseCodeString(response));
			}
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 1001 comes from PurchaseProduct.
		if(requestCode== 1001){
		int responseCode= data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData= data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature= data.getStringExtra("INAPP_DATA_SIGNATURE");
		 
		if(resultCode == RESULT_OK){
				if (purchaseData != null) {
				    try {
			            JSONObject jo = new JSONObject(purchaseData);
			            String sku = jo.getString("productId");
			            }
				     catch (JSONException e) {
				    }
				}
			}
			// Whatever the result, ConsumePurchases reads every owned item from the service, so
			// crediting does not depend on this intent's extras.
			ConsumePurchases();
		}
	}
	
	private void ConsumePurchases() {
		// Consume every owned item and credit its extra draws
		if (mService != null) {
		Bundle ownedItems = null;
        try {
        	// A null continuation token requests the first page of owned in-app items.
        	ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
        } catch (RemoteException e) {
          return;
        }
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response == 0) {
        ArrayList<String> ownedSkus =
           ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
 
        if (ownedSkus != null) {
        for (String purchaseData : ownedSkus) {
        	  try {
				JSONObject jo = new JSONObject(purchaseData);
				  String sku = jo.getString("productId");
				  String purchaseToken  = jo.getString("purchaseToken");
	              try {
	            	// The credit is given only after consumption returns 0. An item that fails to
	            	// consume stays owned and is tried again on the next call, and a consumed item
	            	// is no longer listed, so the same purchase is not credited twice.
	            	int r = mService.consumePurchase(3, getPackageName(), purchaseToken);
	            	if (r == 0) {
			            // give user extra draws
	            	switch (sku) {
	            	case "extradraws_1": model.setExtraDraws(model.getExtraDraws()+1); break;
	            	case "extradraws_3": model.setExtraDraws(model.getExtraDraws()+3); break;
	            	case "extradraws_5": model.setExtraDraws(model.getExtraDraws()+5); break;
	            	case "extradraws_10": model.setExtraDraws(model.getExtraDraws()+10); break;
	            	case "extradraws_12": model.setExtraDraws(model.getExtraDraws()+12); break;
	            	case "extradraws_25": model.setExtraDraws(model.getExtraDraws()+25); break;
	            	case "extradraws_50": model.setExtraDraws(model.getExtraDraws()+50); break;
	            	}
	            	}
	        } catch (RemoteException e) {
	        }
	     } catch (JSONException e) {
	     }
        }
        }
        }
	}
	}

	
	/**
	 * Acts only when DoneDrawing has offered a card (candidate >= 0) and draws remain. It spends
	 * one draw, discards the offered card and refills it on a worker thread, which ends in
	 * DoneDrawing(false) so no second extra draw is offered for the same hand.
	 */
	private void DoExtraDraw() {

		if (extraCardCandidate >= 0) {
			if (model.getExtraDraws() > 0) {

				
				ExtraDrawButton.setVisibility(View.INVISIBLE);
				
				// Puts back the plain colour in case the button showed the green Win text of a
				// deferred win.
				DealButton.setTextColor(Color.WHITE);
				DealButton.setEnabled(false);
				model.setExtraDraws(model.getExtraDraws()-1);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				model.Discard(extraCardCandidate);
	            // Clears the dimming that marked the offered card.
	            CardAlphas(~0);
				
				Runnable runnable  = new Runnable(){
	                public void run() {
	                    SlowDrawExtraCards();
	                }
	                };
	                new Thread(runnable).start();
			}
	}
	}

	public void BuyExtraCards_Click(View v) {
		SelectExtraCardProductForPurchase();
	}

	/**
	 * With no extra draws left, the purchase dialog opens first; DoExtraDraw then does nothing
	 * unless the count is already above zero, since purchases are credited only once their result
	 * comes back.
	 */
	public void ExtraDrawButton_Click(View v) {
		
		if (model.getExtraDraws() <= 0) {
			SelectExtraCardProductForPurchase();
			
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}
		}
		DoExtraDraw();
	}
    
    public void BetButton_Click(View v) {
        // Bet cycles 1 to 5 and wraps: 3 goes to 4, and 5 goes back to 1.
        if (model.getBet() == 5) { model.setBet(1); }
        else { model.setBet(model.getBet()+1); }
    }

    public void MaxButton_Click(View v) {
        model.setBet(5);  
    }
    
    /**
     * Runs on a worker thread: after a 200 ms pause it refills each empty hand slot 140 ms apart
     * on the UI thread, then finishes with DoneDrawing(false) so that this draw offers no further
     * extra card.
     */
    public void SlowDrawExtraCards() {
		
		try {
			Thread.sleep(200);
			
			for (int i = 0;  i < 5; i++) {
				if (model.getHand().get(i) == null) {
					Thread.sleep(140);
					runOnUiThread(new RunDealIndex(i));
				}
			}
			Thread.sleep(200);
			
			runOnUiThread(new Runnable() {

				 
				@Override
				public void run() {
					DoneDrawing( false );
                }
			});
		} catch (InterruptedException e) {
		
		}
    }

    /**
     * Runs on a worker thread. Example: holding three cards leaves two slots, so the draw takes
     * about 2 × 140 + 200 = 480 ms before DoneDrawing(true), which may offer an extra draw.
     */
    public void SlowDrawer() {
		
		try {			
			for (int i = 0;  i < 5; i++) {
				if (model.getHand().get(i) == null) {
					Thread.sleep(140);		
					runOnUiThread(new RunDealIndex(i));
				}
			}
			Thread.sleep(200);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DoneDrawing( true );
                }
			});
		} catch (InterruptedException e) {
		
		}
    }
    
    /**
     * Runs on a worker thread; all five positions are dealt 140 ms apart, about 5 × 140 + 200 =
     * 900 ms before DoneDealing opens the draw step. An interrupt stops the sequence where it is.
     */
    public void SlowDealer() {
		
		try {			
			
			for (int i = 0;  i < 5; i++) {
				Thread.sleep(140);
			
				runOnUiThread(new RunDealIndex(i));
			}
			Thread.sleep(200);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DoneDealing();
                }
			});
		} catch (InterruptedException e) {
		
		}
    }
    
    public void SlowPayer() {
    	// The win is read once before the loop; each step adds one chip on the UI thread.
    	int win = model.getWin();
    	     
		try {
		
			for (int j = 0;  j < win; j++) {
			
				// The pause per chip shrinks as wins grow: 20 chips take 20 × 220 ms = 4.4 s, 200
				// chips take 20 s at 100 ms, and 800 chips take 24 s at 30 ms.
				int preSleep = win <= 25 ? 220 : (win <= 250 ? 100 : 30);
				Thread.sleep(preSleep);
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AddChips( 1 );
	                }
				});
			}
			
			Thread.sleep(300);
			
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Called only after the last chip step has been queued, so the controls
						// come back after the count finishes.
						GetReadyToDeal();
                }
			});
			
			
		} catch (InterruptedException e) {
		
		}
		
    	
    }
    
    /**
     * Adds one payout step to the chip count, life net, amount paid and remaining pay, with a ding
     * when sound is on.
     */
    public void AddChips(int increment) {
    
    	if (model.getSound()) {
    		soundPool.play(soundDing, 1, 1, 1, 0, 1);
    	}
    	
    	model.setChips(model.getChips() + increment);
        model.setLifeNet(model.getLifeNet() + increment);
        model.setPaid(model.getPaid() + increment);
        model.setRemainingPay(model.getRemainingPay() + increment);
        
        if (model.getDayNet() == model.getDayMax()) {
        }
        
        if (model.getChips() == model.getMaxChips()) {
        }
    }
    
    /**
     * Opens the draw step: the button becomes Draw and the hold toggles appear, enabled.
     */
    public void DoneDealing()
    {
        phase = GamePhase.ReadyToDraw;
                    
        DealButton.setText(R.string.draw);
        DealButton.setEnabled(true);
        Hold0.setVisibility(View.VISIBLE);
        Hold1.setVisibility(View.VISIBLE);
        Hold2.setVisibility(View.VISIBLE);
        Hold3.setVisibility(View.VISIBLE);
        Hold4.setVisibility(View.VISIBLE);
        Hold0.setEnabled(true);
        Hold1.setEnabled(true);
        Hold2.setEnabled(true);
        Hold3.setEnabled(true);
        Hold4.setEnabled(true);
    
        if (model.getAutoHold()) {            
            // Bit i of the returned mask stands for card i, as in CardAlphas. Example: 3 (binary
            // 00011) holds cards 0 and 1; wild cards are held whatever the mask.
            int holdCards = model.GetWinningCards();
            
            Hold0.setChecked( (holdCards & 1) != 0 || model.getHand().get(0).IsWild()); 
            Hold1.setChecked( (holdCards & 2) != 0 || model.getHand().get(1).IsWild());
            Hold2.setChecked( (holdCards & 4) != 0 || model.getHand().get(2).IsWild());
            Hold3.setChecked( (holdCards & 8) != 0 || model.getHand().get(3).IsWild());
            Hold4.setChecked( (holdCards & 16) != 0 || model.getHand().get(4).IsWild());
        }
 
        // Highlights the pay row the dealt hand already makes, if any.
        int payRow = model.GetWinningRow();
        if (payRow >= 0) { PayList.setItemChecked(payRow, true); }
    }
    
      
    /**
     * Position of the card offered for an extra draw, or -1 when none; set by DoneDrawing and read
     * by DoExtraDraw and GameListSelectionChanged.
     */
    private int extraCardCandidate = -1;
    
    /**
     * Settles a finished draw. A win with an offered card waits as DeferredWin; a win without one
     * is paid at once; a loss with an offered card shows the extra-draw button but still resets
     * for the next deal; a loss without one shows the game-over popup.
     */
    public void DoneDrawing(boolean offerExtraDraws) {

       
       Hold0.setVisibility(View.INVISIBLE);
       Hold1.setVisibility(View.INVISIBLE);
       Hold2.setVisibility(View.INVISIBLE);
       Hold3.setVisibility(View.INVISIBLE);
       Hold4.setVisibility(View.INVISIBLE);
    
       int payRow = model.GetWinningRow();
                    
       // offerExtraDraws is false after an extra draw, so at most one extra card is offered per
       // hand.
       extraCardCandidate = offerExtraDraws ? model.ExtraCardCandidate(payRow) : -1;
        
        if (payRow >= 0) {
            PayList.setItemChecked(payRow, true);
                        
            if (extraCardCandidate >= 0) {
            	
            	ExtraDrawButton.setVisibility(View.VISIBLE);
            	
            	// Example: candidate 3 gives mask ~8, so every card stays opaque except card 3,
            	// which dims to mark the card an extra draw would replace.
            	CardAlphas(~(1 << extraCardCandidate));
    
            	// Shows the payout of the winning row on the button, which now pays the win when
            	// pressed.
            	DealButton.setText(getText(R.string.win) + " " + Integer.toString(model.getPayTable().get(payRow).Payout));
                DealButton.setEnabled(true);
                DealButton.setTextColor(Color.rgb(50, 255, 50));
                
                phase = GamePhase.DeferredWin;
            }
            else { PayWinner( payRow ); }
                        
        }
        else {
            PayList.setItemChecked(-1, true);
            
            if (extraCardCandidate >= 0) {
            	ExtraDrawButton.setVisibility(View.VISIBLE);
            	
            	CardAlphas(~(1 << extraCardCandidate));
            } else {

            	ExtraDrawButton.setVisibility(View.INVISIBLE);
            	GameOverPopup.setVisibility(View.VISIBLE);
                CardAlphas(~0);
            }
            
            GetReadyToDeal();
            
           
        }
    }
 
 /**
  * Prepares the next deal. It first uploads pending scores and may award an extra draw or show an
  * ad, then puts the buttons and holds back to their deal state.
  */
 public void GetReadyToDeal()
 {
	 UploadScores();
	 
	 // Matches lifetime hands 127, 377, 627 and so on, and awards only while fewer than 2 extra
	 // draws are held.
	 if (model.getLifeHandCount() % 250 == 127) {
		 if (model.getExtraDraws() < 2)
		 { 
			 model.setExtraDraws(model.getExtraDraws()+1);
			 AlertNotify("Extra Card awarded!", "Use Extra Cards to fill those big hands.");
		 }
	 }
	 
	 // Every 60th lifetime hand shows the ad if it finished loading, then starts loading a new one
	 // to replace it.
	 if (model.getLifeHandCount() % 60 == 0) {
		if (interstitial.isLoaded()) {
    		interstitial.show();
		    loadInterstitialAds();
		}
	 }
	 
     phase = GamePhase.ReadyToDeal;
     DealButton.setText(R.string.deal);
     DealButton.setEnabled(true);
     BetButton.setEnabled(true);
     MaxButton.setEnabled(true);
     Hold0.setVisibility(View.INVISIBLE);
     Hold1.setVisibility(View.INVISIBLE);
     Hold2.setVisibility(View.INVISIBLE);
     Hold3.setVisibility(View.INVISIBLE);
     Hold4.setVisibility(View.INVISIBLE);
     Hold0.setChecked(false);
     Hold1.setChecked(false);
     Hold2.setChecked(false);
     Hold3.setChecked(false);
     Hold4.setChecked(false);
	
	// Example: 3 chips with a bet of 5 lowers the bet to 3; with 0 chips the bet is left
	// unchanged.
	if (model.getBet() > model.getChips())
	{
		if (model.getChips() > 0) { model.setBet(model.getChips()); }
	}
	
	GameList.setEnabled(true);
	ResetButton.setEnabled(true);
	// Reload is offered only under 100 chips, the same test ReloadButton_Click applies.
	ReloadButton.setEnabled(model.getChips() < 100);
	
	LogHours();
	
    }
    
 private void GameListSelectionChanged(int i) {
	 // Positions outside the choices array are ignored; the game is selected by its name.
	 if (i >= 0 && i < model.getGameChoices().length) {
		 model.SelectGame( model.getGameChoices()[i].Name ); 
	 }
	 
	GameOverPopup.setVisibility(View.INVISIBLE);
	ExtraDrawButton.setVisibility(View.INVISIBLE);
	// With candidate -1, Java uses only the low 5 bits of the shift distance, so 1 << -1 is 1 <<
	// 31 and the mask keeps all five low bits set: every card shows at full opacity.
	CardAlphas(~(1 << extraCardCandidate) );
 }
 
 /**
  * Adds elapsed wall-clock time to the model's hours. Example: 90,000 ms since the last call adds
  * 90000 / 3600000 = 0.025 h.
  */
 private void LogHours() {
     
     Date clockNow = new Date();
     
     model.setHours(model.getHours() + ((clockNow.getTime() - lastClock.getTime()) / 3600000.0d));
     
     lastClock = clockNow;
	 
 }
 
 
 public void ReloadButton_Click(View v) {

       // Below 100 chips, credits reset to 100 and the hand count to 0, while life totals are
       // kept, as the dialog text says.
       if (model.getChips() < 100) {
           model.setChips(100);
           model.setHandCount(0);
           
           AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
           dlgAlert.setTitle("Credits Reloaded to 100.");
           dlgAlert.setMessage("\n(does not effect net winnings)");
           dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            
        	   public void onClick(DialogInterface dialog, int which)
        	   {
        	
	    			// Pressing OK shows a loaded full-screen ad and starts loading the next one.
	    			if (interstitial.isLoaded()) {
	            		interstitial.show();
	    			    
	            	    loadInterstitialAds();
	     
	    			}
                }
            });
           dlgAlert.setCancelable(true);
           dlgAlert.create().show();
       }
 }
    
    public void ResetButton_Click(View view) {

        // Asks first; on OK, the current persisted state is captured and then a fresh model
        // replaces the old one.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
 
        dlg.setTitle("Reset All");
        dlg.setMessage("This will erase all counts and statistics!\n\nContinue?");

        dlg.setCancelable(true);
        dlg.setPositiveButton("Ok",
          new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                
            	  	PersistedState state = model.PersistedState();
                  // The new model gets the notifier and a full refresh so that every view shows
                  // the reset values; the settings, player identity, selected game and extra draws
                  // below are then copied over from the captured state.
                  model = new PokerModel( null );
                  model.setChangeNotifier(VideoPoker.this);
                  model.ResetDayWeekBasesIfNeeded();
                  model.fireAll();
                  
                  model.setSound(state.Sound);
                  model.PlayerName = state.PlayerName;
                  model.PlayerID = state.PlayerID;
                  model.setAutoHold(state.AutoHold);
                  model.SelectGame( state.Name );
                  model.setExtraDraws(state.ExtraDraws);
                  model.setFewerExtraCards(state.FewerExtraCards);

                  AlertNotify("Reset All", "All counts and statistics have been reset.");
                }
          });

          dlg.create().show();   	 
     }

    /**
     * Records the hand, sets up the payout counters and starts the chip-by-chip payout thread; the
     * Deal button stays disabled until GetReadyToDeal runs at its end.
     */
    private void PayWinner(int index) {

        phase = GamePhase.Paying;
          
        model.RecordBigHand(index);
        
        model.setWin(model.getPayTable().get(index).Payout);
        model.setPaid(0);
        model.setRemainingPay(model.getWin());
                        
        WinPopup.setVisibility(View.VISIBLE);
        PayPopup.setVisibility(View.VISIBLE);
        
        DealButton.setEnabled(false);

        Runnable runnable  = new Runnable(){
                public void run() {
               		SlowPayer();
                }
            };
            new Thread(runnable).start();
    }

    
    /**
     * Carries a card position into a UI-thread runnable so that model.Deal, and any view updates
     * it triggers through firePropertyChange, run on the UI thread.
     */
    private class RunDealIndex implements Runnable
    {
    	private int index;
    	
    	RunDealIndex(int index) {
    		this.index = index;
    	}
    	@Override
    	public void run() {
    		model.Deal( index );
        }
    }
    
    
    /**
     * Tapping a card toggles its hold only while the toggle is enabled, which is the window
     * between DoneDealing and the draw press.
     */
    public void Image0_Click(View v) {
    	if (Hold0.isEnabled() == true) { 
    		Hold0.setChecked(!Hold0.isChecked()); 
    	}
    }

    public void Image1_Click(View v) {
    	if (Hold1.isEnabled() == true) { 
    		Hold1.setChecked(!Hold1.isChecked()); 
    	}
    }

    public void Image2_Click(View v) {
    	if (Hold2.isEnabled() == true) { 
    		Hold2.setChecked(!Hold2.isChecked()); 
    	}
    }

    public void Image3_Click(View v) {
    	if (Hold3.isEnabled() == true) { 
    		Hold3.setChecked(!Hold3.isChecked()); 
    	}
    }

    public void Image4_Click(View v) {
    	if (Hold4.isEnabled() == true) { 
    		Hold4.setChecked(!Hold4.isChecked()); 
    	}
    }
    
    
    /**
     * Set in onCreate from the screen size and also given to the list adapters and the purchase
     * dialog.
     */
    public float ViewScale = 1.0f;
    
    public void ArrowNext_Click(View view) {
    
    	// ViewPager clamps an index past either end, so the arrows stop at the first and last
    	// pages.
    	Pager.setCurrentItem(Pager.getCurrentItem()+1, true);
    }
    
    public void ArrowPrevious_Click(View view) {

    	Pager.setCurrentItem(Pager.getCurrentItem()-1, true);
    }
    
    public void SyncDay_Click(View view)
    {
    	SyncLeadersDay();
    }

    public void SyncWeek_Click(View view)
    {
    	SyncLeadersWeek();
    }

    public void SyncAllTime_Click(View view)
    {
    	SyncLeadersAllTime();
    }

    public void SyncRFC_Click(View view)
    {
    	SyncLeadersRFC();
    }
    
    private void SyncLeadersDay()
    {
		// The waiting flag blocks a second request while one is outstanding; GetLeadersExCompleted
		// clears it, which also stops the spinner.
		if (model.getWaitingDay() == false)
		{
			model.setWaitingDay(true);
            // The board name selects the online board; the property name comes back with the
            // result and picks which list to update.
            GetLeaders("VP2Day", "LeadersDay");
		}
    }

    private void SyncLeadersWeek()
    {
		if (model.getWaitingWeek() == false)
		{
			model.setWaitingWeek(true);
            GetLeaders("VP2Week", "LeadersWeek");
		}
    }
    
    private void SyncLeadersAllTime()
    {
		if (model.getWaitingAllTime() == false)
		{
			model.setWaitingAllTime(true);
            GetLeaders("VP3Ever", "LeadersAllTime");
		}
    }

    private void SyncLeadersRFC()
    {
		if (model.getWaitingRFC() == false)
		{
			model.setWaitingRFC(true);
            GetLeaders("VP2RFC", "LeadersRFC");
		}
    }

    /**
     * Positions follow the fragment order from onCreate; each leaderboard page syncs itself the
     * first time it is shown, or again after its flag is cleared.
     */
    void PageSelected(int position)
    {
    	switch (position) {
    	case 0: break;
    	case 1: break;
    	case 2: break;
    	case 3: if (!firstViewedLeadersDay) { SyncLeadersDay(); firstViewedLeadersDay = true; } break;
    	case 4: if (!firstViewedLeadersWeek) { SyncLeadersWeek(); firstViewedLeadersWeek = true; } break;
    	case 5: if (!firstViewedLeadersAllTime) { SyncLeadersAllTime(); firstViewedLeadersAllTime = true; } break;
    	case 6: if (!firstViewedLeadersRFC) { SyncLeadersRFC(); firstViewedLeadersRFC = true; } break;
    	default: break;
    }
    	}

    
    
    public void GetLeaders(String boardName, String property) {
      // Passes the player ID, the numbers 0 and 100, and the property name that the completion
      // callback returns.
      globalScoresClient.GetLeadersExAsync(boardName, model.PlayerID, 0, 100, property);
    }
    
    void GetLeadersExCompleted(String propertyName, ArrayList<Leader> result)
    {
    	// Keeps the last index whose player ID matches; it stays -1 when the result is null, the
    	// player ID is null, or the player is absent.
    	int myRank = -1;
    	if (result != null && model.PlayerID != null) {
	    	for (int i = 0; i < result.size(); i++) {
	    		if (result.get(i).PlayerID.equals(model.PlayerID)) { 
	    			myRank = i;
	    		}
	    	}
    	}
    	
    	switch (propertyName) {
			case "LeadersRFC":
				model.setLeadersRFC(result);
		    	if (myRank >= 0) {
		            // Scrolls so the player's row sits 150 px below the top of the list.
		            LeadersRFCList.setSelectionFromTop(myRank, 150);
		    	}
		    	// A null result means the fetch failed: the list data is set to null and the
		    	// unavailable notice is shown.
		    	LeadersRFCUnavailable.setVisibility(result == null ? View.VISIBLE : View.INVISIBLE);
		    	model.setWaitingRFC(false);            
		    	break;
			case "LeadersAllTime":
				model.setLeadersAllTime(result);
		    	if (myRank >= 0) {
		            LeadersAllTimeList.setSelectionFromTop(myRank, 150);
		    	}
		    	LeadersAllTimeUnavailable.setVisibility(result == null ? View.VISIBLE : View.INVISIBLE);
		    	model.setWaitingAllTime(false);            
		        break;
			case "LeadersDay":
				model.setLeadersDay(result);
		    	if (myRank >= 0) {
		            LeadersDayList.setSelectionFromTop(myRank, 150);
		    	}
		    	LeadersDayUnavailable.setVisibility(result == null ? View.VISIBLE : View.INVISIBLE);
		    	model.setWaitingDay(false);            
		        break;
			case "LeadersWeek":
				model.setLeadersWeek(result);
		    	if (myRank >= 0) {
		            LeadersWeekList.setSelectionFromTop(myRank, 150);
		    	}
		    	LeadersWeekUnavailable.setVisibility(result == null ? View.VISIBLE : View.INVISIBLE);
		    	model.setWaitingWeek(false);            
		        break;
		}
    	
    }
    
    /**
     * Posts only when a player name is set. Each score still marked pending is sent with the
     * device locale's country code and its flag name as the state, which PostPlayerScoreCompleted
     * uses to clear that flag; until it is cleared, the score is sent again at every
     * GetReadyToDeal.
     */
    public void UploadScores() {
         if (model.PlayerName != null && !model.PlayerName.isEmpty()) {
            String country = Locale.getDefault().getCountry();
       
            if (model.pendingRFC) { globalScoresClient.PostPlayerScoreAsync(model.PlayerName, model.PlayerID, country, "VP2RFC", model.getCountNaturalRoyalFlush(), "pendingRFC"); }
            if (model.pendingMax) { globalScoresClient.PostPlayerScoreAsync(model.PlayerName, model.PlayerID, country, "VP3Ever", model.getMaxChips(), "pendingMax"); }
            if (model.pendingWeekMax) { globalScoresClient.PostPlayerScoreAsync(model.PlayerName, model.PlayerID, country, "VP2Week", model.getWeekMax(), "pendingWeekMax"); }
            if (model.pendingDayMax) { globalScoresClient.PostPlayerScoreAsync(model.PlayerName, model.PlayerID, country, "VP2Day", model.getDayMax(), "pendingDayMax"); }
    	 }
    }
    
    /**
     * Clears the pending flag named by state; a non-negative position also clears that page's
     * first-viewed flag, so the board is fetched again when next shown.
     */
    void PostPlayerScoreCompleted(String state, Integer position)
    {
		if (state == "pendingMax") {
			model.pendingMax = false;
			if (position >= 0) {
				firstViewedLeadersAllTime = false; }
		}
		if (state == "pendingRFC") {
			model.pendingRFC = false;
			if (position >= 0) {
				firstViewedLeadersRFC = false; }
		}
		if (state == "pendingDayMax") {
			model.pendingDayMax = false;
			if (position >= 0) {
				firstViewedLeadersDay = false; }
		}
		if (state == "pendingWeekMax") {
			model.pendingWeekMax = false;
			if (position >= 0) {
				firstViewedLeadersWeek = false; }
		}		

    }

    
    /**
     * Opens the app's store page. If the installer package name contains the marker checked below,
     * that store's app link is tried first; then the market link, then a web link.
     * ActivityNotFoundException means no installed app handles that link.
     */
    public void FeedbackButton_Click(View view) {

        String installer = getPackageManager().getInstallerPackageName(getPackageName());
    	boolean shareAtAmazon = (installer != null && installer.contains("amazon"));
    	if (shareAtAmazon) {
    		
    	    try {
    	        startActivity(new Intent(Intent.ACTION_VIEW,
    	                Uri.parse("amzn://apps/android?p=" + getPackageName())));
    	        return;
    	    } catch (ActivityNotFoundException anfe) {
    	        // fall through
    	    }
    	}
    	
    	
        try {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
          try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse((!shareAtAmazon
                    ? "http://play.google.com/store/apps/details?id="
                    : "http://www.amazon.com/gp/mas/dl/android?p=")
                            + getPackageName())));
                } catch (ActivityNotFoundException anfe3) {
                    // fall through
                }
        }   	
    }
    
    /**
     * Keeps the model's player name equal to the text field, which UploadScores and the
     * leaderboards read.
     */
    public void PlayerNameChanged(Editable s) { model.PlayerName = s.toString(); }
    
    /**
     * Called by the model with a property name; each case copies one value into its views, some of
     * which appear on both the game and stats pages. Names without a case are ignored.
     */
    @Override
    public void firePropertyChange(final String propertyName) {
        
        switch (propertyName) {
        case "Chips":
        	((TextView)videoPokerView.findViewById(R.id.Chips)).setText(Integer.toString(model.getChips()));
        	((TextView)statsView.findViewById(R.id.Chips)).setText(Integer.toString(model.getChips()));
            break;
        case "GameDisplayString":
        	((TextView)videoPokerView.findViewById(R.id.GameTitle)).setText( model.getGameDisplayStringID() );
        	break;
        case "Bet":
        	((TextView)videoPokerView.findViewById(R.id.Bet)).setText(Integer.toString(model.getBet()));
        	break;
        case "MaxChips":
        	((TextView)videoPokerView.findViewById(R.id.LifeMaxTextBlock)).setText(Integer.toString(model.getMaxChips()));
        	((TextView)statsView.findViewById(R.id.MaxChips)).setText(Integer.toString(model.getMaxChips()));
            break;
       	case "DayNet":
        	((TextView)videoPokerView.findViewById(R.id.DayNetTextBlock)).setText(FormatNetString(model.getDayNet()));
        	((TextView)statsView.findViewById(R.id.DayNet)).setText(FormatNetString(model.getDayNet()));
           break;
       	case "DayMax":
        	((TextView)videoPokerView.findViewById(R.id.DayMaxTextBlock)).setText(FormatNetString(model.getDayMax()));
        	((TextView)statsView.findViewById(R.id.DayMax)).setText(FormatNetString(model.getDayMax()));
           break;
       	case "Paid":
        	((TextView)videoPokerView.findViewById(R.id.Paid)).setText(Integer.toString(model.getPaid()));
           break;
       	case "Win":
       		((TextView)videoPokerView.findViewById(R.id.Win1)).setText(Integer.toString(model.getWin()));
       		((TextView)videoPokerView.findViewById(R.id.Win2)).setText(Integer.toString(model.getWin()));
           break;
        case "ExtraDraws":
        	((TextView)statsView.findViewById(R.id.ExtraDraws)).setText(Integer.toString(model.getExtraDraws()));
        	break;
        case "Hand":
            SetImageCard( videoPokerView.findViewById(R.id.image0), model.getHand().get(0) );
            SetImageCard( videoPokerView.findViewById(R.id.image1), model.getHand().get(1) );
            SetImageCard( videoPokerView.findViewById(R.id.image2), model.getHand().get(2) );
            SetImageCard( videoPokerView.findViewById(R.id.image3), model.getHand().get(3) );
            SetImageCard( videoPokerView.findViewById(R.id.image4), model.getHand().get(4) );
            break;
        case "SelectedGame":
            // Looked up through the activity's own view tree, so this works only once the pages
            // are attached there.
            SetImageResource(findViewById(R.id.icon1), model.getSelectedGame().Icon1);
            SetImageResource(findViewById(R.id.icon2), model.getSelectedGame().Icon2);
            
            if (GameList != null) { GameList.setItemChecked(model.getSelectedGameIndex(), true); }
            break;
        case "PayTable":
        	if ((model.getPayTable() != null) && (PayList != null)) {

        	PayListAdapter payListAdapter = ((PayListAdapter)PayList.getAdapter());
        	payListAdapter.setData(model.getPayTable()); 
        	break;
        	}
        	// otherwise falls through
        case "LifeHandCount":
        	((TextView)statsView.findViewById(R.id.LifeHandCount)).setText(Integer.toString(model.getLifeHandCount()));
        	break;
        case "Hours":
        	((TextView)statsView.findViewById(R.id.HoursString)).setText(FormatHoursString(model.getHours()));
        	break;
        case "Percentage":
           ((TextView)statsView.findViewById(R.id.Percentage)).setText(FormatPercentageString(model.getPercentage()));
           break;
        case "LifeNet":
        	((TextView)statsView.findViewById(R.id.LifeNet)).setText(FormatNetString(model.getLifeNet()));
        	break;
        case "WeekNet":
        	((TextView)statsView.findViewById(R.id.WeekNet)).setText(FormatNetString(model.getWeekNet()));
        	break;
        case "WeekMax":
        	((TextView)statsView.findViewById(R.id.WeekMax)).setText(FormatNetString(model.getWeekMax()));
           break;
        case "CountNaturalRoyalFlush":
        	((TextView)statsView.findViewById(R.id.CountNaturalRoyalFlush)).setText(Integer.toString(model.getCountNaturalRoyalFlush()));
           break;
       	case "CountNaturalStraightFlush":
        	((TextView)statsView.findViewById(R.id.CountNaturalStraightFlush)).setText(Integer.toString(model.getCountNaturalStraightFlush()));
           break;
       	case "CountFourAcesEights":
        	((TextView)statsView.findViewById(R.id.CountFourAcesEights)).setText(Integer.toString(model.getCountFourAcesEights()));
           break;
       	case "CountFourDeuces":
        	((TextView)statsView.findViewById(R.id.CountFourDeuces)).setText(Integer.toString(model.getCountFourDeuces()));
           break;
       	case "CountWildRoyalFlush":
        	((TextView)statsView.findViewById(R.id.CountWildRoyalFlush)).setText(Integer.toString(model.getCountWildRoyalFlush()));
           break;
       	case "CountWildFiveKind":
        	((TextView)statsView.findViewById(R.id.CountWildFiveKind)).setText(Integer.toString(model.getCountWildFiveKind()));
           break;
        case "Sound":
        	((CheckBox)settingsView.findViewById(R.id.Sound)).setChecked(model.getSound());
           break;
        case "AutoHold":
        	((CheckBox)settingsView.findViewById(R.id.AutoHold)).setChecked(model.getAutoHold());
           break;
       	case "BigCards":
        	((CheckBox)settingsView.findViewById(R.id.BigCards)).setChecked(model.getBigCards());
           break;
       	case "FewerExtraCards":
        	((CheckBox)settingsView.findViewById(R.id.FewerExtraCards)).setChecked(model.getFewerExtraCards());
           break;
        case "PlayerName":
        	((EditText)settingsView.findViewById(R.id.PlayerName)).setText(model.PlayerName);
           break;
        case "WaitingDay":
		if (model.getWaitingDay()) {
		    // One full turn per second at a steady speed, repeating until the waiting flag turns
		    // false, when cancel and reset return the icon to its resting angle.
		    SyncDayAnimation.setDuration(1000);
		    SyncDayAnimation.setInterpolator(new LinearInterpolator());
		    SyncDayAnimation.setRepeatMode(android.view.animation.Animation.INFINITE);
		    SyncDayAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);
		    SyncDayButton.startAnimation(SyncDayAnimation);
		} else {
		    SyncDayAnimation.cancel();
		    SyncDayAnimation.reset();
		}
		break;
		
	case "LeadersDay":
		
        	if ((model.getLeadersDay() != null) && (LeadersDayList != null)) {
        	LeaderDayListAdapter leadersDayListAdapter = ((LeaderDayListAdapter)LeadersDayList.getAdapter());
			leadersDayListAdapter.setData(model.getLeadersDay(), model.PlayerID); 
			break;
        	}
        	// otherwise falls through
		
	case "WaitingWeek":
		if (model.getWaitingWeek()) {
		    SyncWeekAnimation.setDuration(1000);
		    SyncWeekAnimation.setInterpolator(new LinearInterpolator());
		    SyncWeekAnimation.setRepeatMode(android.view.animation.Animation.INFINITE);
		    SyncWeekAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);
		    SyncWeekButton.startAnimation(SyncWeekAnimation);
		} else {
		    SyncWeekAnimation.cancel();
		    SyncWeekAnimation.reset();
		}
		break;
		
	case "LeadersWeek":
		
        	if ((model.getLeadersWeek() != null) && (LeadersWeekList != null)) {
        	LeaderWeekListAdapter leadersWeekListAdapter = ((LeaderWeekListAdapter)LeadersWeekList.getAdapter());
			leadersWeekListAdapter.setData(model.getLeadersWeek(), model.PlayerID); 
			break;
        	}
        	// otherwise falls through
		
	case "WaitingAllTime":
		if (model.getWaitingAllTime()) {
		    SyncAllTimeAnimation.setDuration(1000);
		    SyncAllTimeAnimation.setInterpolator(new LinearInterpolator());
		    SyncAllTimeAnimation.setRepeatMode(android.view.animation.Animation.INFINITE);
		    SyncAllTimeAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);
		    SyncAllTimeButton.startAnimation(SyncAllTimeAnimation);
		} else {
		    SyncAllTimeAnimation.cancel();
		    SyncAllTimeAnimation.reset();
		}
		break;
		
	case "LeadersAllTime":
		
        	if ((model.getLeadersAllTime() != null) && (LeadersAllTimeList != null)) {
        	LeaderAllTimeListAdapter allTimeListAdapter = ((LeaderAllTimeListAdapter)LeadersAllTimeList.getAdapter());
			allTimeListAdapter.setData(model.getLeadersAllTime(), model.PlayerID); 
			break;
        	}
        	// otherwise falls through
		
	case "WaitingRFC":
		if (model.getWaitingRFC()) {
		    SyncRFCAnimation.setDuration(1000);
		    SyncRFCAnimation.setInterpolator(new LinearInterpolator());
		    SyncRFCAnimation.setRepeatMode(android.view.animation.Animation.INFINITE);
		    SyncRFCAnimation.setRepeatCount(android.view.animation.Animation.INFINITE);
		    SyncRFCButton.startAnimation(SyncRFCAnimation);
		} else {
		    SyncRFCAnimation.cancel();
		    SyncRFCAnimation.reset();
		}
		break;
		
	case "LeadersRFC":
		
        	if ((model.getLeadersRFC() != null) && (PayList != null)) {
 	LeaderRFCListAdapter  rfcListAdapter = ((LeaderRFCListAdapter)LeadersRFCList.getAdapter());
			rfcListAdapter.setData(model.getLeadersRFC(), model.PlayerID); 
        	
        	}
		break;
        }
    }
    
    private void SetImageCard(View view, Card c) {
        // A null card sets resource 0, which leaves the ImageView with no image.
        if (view != null) { if (c != null) { ((ImageView)view).setImageResource(c.getResourceId()); } else { ((ImageView)view).setImageResource(0); } }
    }

    private void SetImageResource(View view, int id) {
        if (view != null) { ((ImageView)view).setImageResource(id); } 
    }
    
    private static String FormatPercentageString(double v) {
        // Example: 0.9734 prints as "97%"; NaN prints as an empty string.
        return !Double.isNaN(v) ? (String.format("%.0f", 100 * v) +"%") : "";
    }

    private static String FormatHoursString(double v) {
        // Example: 2.36 prints as "2.4"; the default locale chooses the decimal separator.
        return String.format("%.1f", v);
    }
    
    private static String FormatNetString(int v) {
    	// Example: 12 gives "+12", -7 gives "-7" and 0 gives "0".
    	return v > 0 ? "+"+v : (v < 0 ? ""+v : "0");
    }
    
    /**
     * Builds a new full-screen ad and starts it loading; callers show it only after isLoaded
     * reports true.
     */
    private void loadInterstitialAds() {
    	interstitial = new InterstitialAd(this); 
    	 
    	interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    	 
    	AdRequest interstitialRequest = new AdRequest.Builder().build(); 
    	interstitial.loadAd(interstitialRequest);
    }
    
    /**
     * Simple message dialog whose OK button only closes it.
     */
    private void AlertNotify(String title, String msg) {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(msg);
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.create().show();
    }
    
}
