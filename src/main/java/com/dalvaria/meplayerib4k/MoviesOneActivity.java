/*
 * Runs a two-column movie browser: a category list on the left and a grid of movies on the right,
 * both drawing on the static movieList that the grid adapter reads. Category rows 0, 1 and 2 list
 * all movies, stored favourites and watch history, and each later row maps to
 * FavouriteState.categories at the row index minus 3. Selection changes in either column are
 * debounced by runnables that poll every 100 ms until the choice has been still for 500 ms, then
 * load the category or request the highlighted movie's info. A click posts a get_vod_info request
 * and opens the detail screen for a result, and on return the activity rebuilds favourites and
 * shows watch progress. Favourite and history entries are stored as the server URL followed by the
 * stream id, and lookups strip that prefix to find the movie in Movie.byId.
 */
package com.dalvaria.meplayerib4k;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.fragments.LanguageContextWrapper;
import app.fragments.VodInfoRequest;
import app.fragments.adapters.MovieGridAdapter;
import app.fragments.adapters.TvCategoryListAdapter;
import app.fragments.CategoryListAdapter;
import app.fragments.FavouriteState;
import app.fragments.AppConstants;
import app.db.RecentDb;
import app.db.FavouriteDb;
import app.db.HistoryDatabase;
import app.fragments.ProgressCalculator;
import app.fragments.models.Category;
import app.fragments.models.Movie;
import app.fragments.VodInfoListener;
import app.fragments.VodInfoErrorListener;

import com.rgvip.ibo4k.R;

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoviesOneActivity extends AppCompatActivity {
	public RequestQueue requestQueue;
	/**
	 * Static, so it outlives a single activity instance; onCreate clears it, and every list
	 * rebuild below clears it in place rather than replacing it, because the grid adapter was
	 * given this exact Vector.
	 */
	public static Vector<Movie> movieList = new Vector<>();
	/**
	 * Shared by all instances and created only in the first onCreate that finds it null, unlike
	 * historyStore and playbackDb, which are new per instance.
	 */
	public static FavouriteDb favouritesStore = null;
	/**
	 * Stays false until the category list's first selection event, which comes from
	 * setSelection(3) in onCreate, so that automatic selection does not start a load.
	 */
	public boolean categorySelected;
	/**
	 * One-based index shown on the left of the counter, e.g. grid position 4 gives "5 / 20"; list
	 * rebuilds reset it to 1.
	 */
	public int currentPosition = 0;
	/**
	 * Row of the category list to load: 0 all, 1 favourites, 2 history, 3 and up index
	 * FavouriteState.categories at row minus 3. It is also sent to the detail screen as catIndex.
	 */
	public int selectedCategory;
	public TextView channelsCategoryText;
	public LinearLayout groupInfoLayout;
	/**
	 * Set by a long press so that the click the grid may deliver on the same item is ignored; the
	 * dialog buttons and a new category selection clear it.
	 */
	public boolean longPressing = false;
	public HorizontalScrollView horizontalScroll;
	public DisplayMetrics dm;
	/**
	 * Raised by the grid's back-key listener so that onKeyDown consumes that same back press
	 * instead of finishing the activity.
	 */
	public boolean isTablet, gridBackPending;
	/**
	 * Set in onDestroy; clockRunnable stops re-posting itself once it sees this.
	 */
	public boolean destroyed;
	/**
	 * Right side of the counter; set to movieList.size() after each rebuild.
	 */
	public int totalCount;
	/**
	 * These two are set together in pairs, so at most one is true. They choose how a long press
	 * and the favourite key act, and favouriteMode is also passed to the detail screen as isFav.
	 */
	public boolean historyMode = false;
	public boolean favouriteMode = false;
	/**
	 * Stream id of the movie last long-pressed or hit with the favourite key; store keys are
	 * AppConstants.serverUrl followed by this id.
	 */
	public String selectedVodId = "";
	/**
	 * Debounce flags: false while showMoviesRunnable or loadInfoRunnable is still polling, set
	 * true by the runnable when it fires its load, which stops further re-posts.
	 */
	public boolean sampleLoaded, infoLoaded;
	/**
	 * Hidden in onCreate and shown only by onActivityResult when playbackDb holds a record for
	 * selectedTitle.
	 */
	public RelativeLayout progressLayout;
	public SeekBar progressBar;
	public RecentDb playbackDb;
	/**
	 * Name of the movie last clicked or highlighted; onActivityResult uses it as the key into
	 * playbackDb.
	 */
	public String selectedTitle;
	public ProgressCalculator progressManager;
	public HistoryDatabase historyStore;
	public UiModeManager uiModeManager;

	/**
	 * Its visibility doubles as the marker that loadInfoRunnable is pending: VISIBLE while
	 * waiting, GONE once the info request goes out.
	 */
	public ImageView sampleSelectionImage;
	public RelativeLayout topLayout;
	/**
	 * Same pending marker for showMoviesRunnable: VISIBLE while a category load waits out the
	 * debounce.
	 */
	public ImageView sampleImage;
	public ImageView searchButton;
	public Button sortButton;
	/**
	 * Form fields for the latest movie request, rebuilt before each one; fetchMovieDetails copies
	 * it into the POST body in getParams.
	 */
	public HashMap<String, String> requestParams;
	public ListView categoryList;
	public MovieGridAdapter movieAdapter;
	public GridView movieGrid;
	public TextView countText;
	/**
	 * Uptime of the last category selection, compared with 500 ms by showMoviesRunnable.
	 */
	public long lastSelectTime;
	/**
	 * Uptime of the last grid selection, compared with 500 ms by loadInfoRunnable.
	 */
	public long lastSelectionTime;

	public TextView movieNameText, genreText, ageText, yearText, lengthText, directorText, actorsText, descriptionText, dateTimeText;
	public RatingBar ratingBar;
	public ImageView posterImage;

	/**
	 * Writes "HH:mm | " followed by weekday, day, month name and year in the default locale into
	 * dateTimeText, then re-posts itself on a new main-thread Handler every 20 s until onDestroy
	 * sets destroyed. A tick already queued when that happens still runs once more.
	 */
	public Runnable clockRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Calendar c  = Calendar.getInstance();
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
				if (dateTimeText != null) {
					dateTimeText.setText(format.format(c.getTime())+" | "+ dateFormat.format(c.getTime()));
				}

				if (!destroyed) {
					new Handler().postDelayed(clockRunnable, 20000);
				}
			} catch(Exception e) {
				android.util.Log.d("Tomas", "Exception in setTime");
			}
		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// isTablet comes from a boolean resource, so it follows the resource qualifiers the device
		// matches; it selects the window setup further down.
		isTablet = getResources().getBoolean(R.bool.isTablet);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.util.Log.d("MoviesOneActivity", "onCreate: "+isTablet+" "+ dm.densityDpi + " "+ dm.density+ " "+
				dm.widthPixels+" "+ dm.heightPixels);

		uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		// HomeActivity.isTvDevice picks the TV or touch layout here, and the same test later
		// chooses the category adapter, the grid item layout, the search dialog and the sort
		// dialog.
		setContentView(HomeActivity.isTvDevice(uiModeManager, dm.densityDpi)
				? R.layout.activity_movies_one_tv : R.layout.activity_movies_one);

		try {
			topLayout = (RelativeLayout)findViewById(R.id.top_relative_layout);
			// Glide loads the background drawable into a target that sets it on topLayout; disk
			// caching is kept but the memory cache is skipped, and the plain setting-background
			// color is shown while loading and on failure.
			Glide.with(this).load(Integer.valueOf(R.drawable.back1133))
					.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(new CustomTarget<Drawable>() {
				@Override
				public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
					topLayout.setBackground(o);
				}

				@Override
				public void onLoadStarted(Drawable drawable) {
					topLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.colorSettingBackground));

				}

				@Override
				public void onLoadFailed(Drawable drawable) {
					topLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.colorSettingBackground));
				}

				@Override
				public void onLoadCleared(Drawable drawable) {

				}
			});
		} catch(Exception e) {
			// If building the Glide request throws, the same fallback color is applied directly.
			topLayout.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this, R.color.colorSettingBackground));
			e.printStackTrace();
		}


		movieNameText = (TextView)findViewById(R.id.movie_name_is);
		genreText = (TextView)findViewById(R.id.genre);
		ageText = (TextView)findViewById(R.id.age);
		yearText = (TextView)findViewById(R.id.year);
		lengthText = (TextView)findViewById(R.id.length);
		ratingBar = (RatingBar)findViewById(R.id.rating_bar);
		directorText = (TextView)findViewById(R.id.director);
		actorsText = (TextView)findViewById(R.id.actors);
		descriptionText = (TextView)findViewById(R.id.description);

		posterImage = (ImageView)findViewById(R.id.poster);

		// movieList is static, so this drops any movies a previous instance of this activity left
		// in it before the grid is built.
		movieList.clear();
		categorySelected = false;

		channelsCategoryText = (TextView)findViewById(R.id.channels_category);
		groupInfoLayout = (LinearLayout)findViewById(R.id.group_info_layout);

		playbackDb = new RecentDb(this);
		progressLayout = (RelativeLayout)findViewById(R.id.movie_progress_layout);
		progressBar = (SeekBar)findViewById(R.id.movie_progressBar);
		// Padding is removed so the progress track fills its layout; the whole progress row stays
		// hidden until a return from the detail screen finds a saved position.
		progressBar.setPadding(0, 0, 0, 0);
		progressLayout.setVisibility(View.GONE);
		progressManager = new ProgressCalculator();
		// Tablets also hide the action bar and system UI through HomeActivity.hideSystemUi; other
		// devices only get fullscreen and keep-screen-on.
		if (isTablet)
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().getDecorView().setSystemUiVisibility(8); 
			ActionBar actionBar = this.getActionBar();
			if(actionBar != null)
			{
				actionBar.hide();
			}
			HomeActivity.hideSystemUi(this);
		} else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);         	    	   
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}


		try {
			dateTimeText = (TextView)findViewById(R.id.vod_date_time);
			Calendar c  = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
			dateTimeText.setText(format.format(c.getTime())+" | "+ dateFormat.format(c.getTime()));
			// The first tick is posted 20 s out because the text was just set directly above;
			// clockRunnable keeps the cycle going from then on.
			new Handler().postDelayed(clockRunnable, 20000);
		} catch(Exception e) {
			e.printStackTrace();
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		sampleSelectionImage = (ImageView)findViewById(R.id.sample_selection_img);
		sampleImage = (ImageView)findViewById(R.id.sample_img);
		horizontalScroll=(HorizontalScrollView)findViewById(R.id.hor_scroll_view);
		searchButton= (ImageView)findViewById(R.id.search_btn);
		sortButton = (Button)findViewById(R.id.sort_btn);
		// Search and sort start INVISIBLE, which keeps their space in the layout; they become
		// visible only after focus moves into the grid with the right key.
		searchButton.setVisibility(View.INVISIBLE);
		sortButton.setVisibility(View.INVISIBLE);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchDialog();
			}
		});

		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSortDialog(MoviesOneActivity.this);
			}
		});



		if (MoviesOneActivity.favouritesStore==null) { MoviesOneActivity.favouritesStore = new FavouriteDb(this); }
		historyStore = new HistoryDatabase(this);
		// Passing "no" rebuilds FavouriteState.favouriteIds without touching the grid, since
		// movieAdapter and movieGrid are still unassigned at this point.
		refreshFavourites("no");

		this.categoryList=(ListView)findViewById(R.id.cat_list);
		this.movieGrid=(GridView)findViewById(R.id.vod_chan_list);
		this.countText=(TextView)this.findViewById(R.id.channels_count);

		// Back pressed in the grid scrolls the two-column view back to the category list and hides
		// the group header instead of leaving the screen.
		movieGrid.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((keyCode==KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					gridBackPending = true;
					horizontalScroll.setSmoothScrollingEnabled(true);
					horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
					if (groupInfoLayout != null) { groupInfoLayout.setVisibility(View.GONE); }
					// Returning false lets the back press travel on to onKeyDown, where
					// gridBackPending makes it be consumed rather than finishing the activity.
					return false;
				}
				return false;
			}
		});

		categoryList.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				// Right on the category list moves focus to the first movie, scrolls the view to
				// the grid and reveals the grid-only controls.
				if((keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					try {
						android.util.Log.d("MoviesOneActivity", "onKey: calls");
						movieGrid.setSelection(0);
						movieGrid.requestFocus();
						horizontalScroll.setSmoothScrollingEnabled(true);
						horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);

						// Search and sort appear 700 ms later, after the horizontal scroll has
						// moved.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (searchButton != null && sortButton != null) {
									searchButton.setVisibility(View.VISIBLE);
									sortButton.setVisibility(View.VISIBLE);
								}
							}
						}, 700);

						if (groupInfoLayout != null) { groupInfoLayout.setVisibility(View.VISIBLE); }

						// After 500 ms this starts the same info debounce as the grid's own
						// onItemSelected, which would raise no selection event if item 0 was
						// already selected.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									if (sampleSelectionImage.getVisibility() == View.VISIBLE) {
										lastSelectionTime = SystemClock.uptimeMillis();
									} else {
										infoLoaded = false;
										new Handler().postDelayed(loadInfoRunnable, 100);
										lastSelectionTime = SystemClock.uptimeMillis();
										sampleSelectionImage.setVisibility(View.VISIBLE);
									}
								} catch(Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} catch(Exception e) { e.printStackTrace(); }
					// Returning false also lets the list run its own handling of the key after
					// this.
					return false; 
				}
				return false;
			}

		});

		// Focus returning to the category list hides the group header and the grid-only search and
		// sort buttons.
		categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (groupInfoLayout != null) { groupInfoLayout.setVisibility(View.GONE); }
					searchButton.setVisibility(View.INVISIBLE);
					sortButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Explicit focus links by id so left and right move between the two columns.
		categoryList.setNextFocusRightId(R.id.vod_chan_list);
		movieGrid.setNextFocusLeftId(R.id.cat_list);
		categoryList.setAdapter(HomeActivity.isTvDevice(uiModeManager, dm.densityDpi)
				? new TvCategoryListAdapter(this, FavouriteState.categoryNames(this)) : new CategoryListAdapter(this, FavouriteState.categoryNames(this)));

		categoryList.requestFocus();
		// Row 3 is the first real category, FavouriteState.categories index 0, the same one loaded
		// into the grid just below; the selection event this raises is absorbed by
		// categorySelected.
		categoryList.setSelection(3);

		movieAdapter = (HomeActivity.isTvDevice(uiModeManager, dm.densityDpi)
				? new MovieGridAdapter(this, R.layout.category_text_item_androidtv, movieList) : new MovieGridAdapter(this, R.layout.category_text_item95, movieList));

		try
		{
			movieList.clear();
			// Shows the first category at start, sorted by the stored preference; sortMovies gets
			// false because the adapter is notified right after. If FavouriteState.categories is
			// empty, get(0) throws and the rest of this block is skipped.
			Category tempCat=FavouriteState.categories.get(0);
			movieList.addAll(tempCat.movies);
			sortMovies(false);
			movieAdapter.notifyDataSetChanged();
			movieGrid.setAdapter(movieAdapter);
			movieGrid.setSelection(0);
		}
		catch (Exception excp)
		{
			excp.printStackTrace();
		}

		try {
			totalCount = movieList.size();
			// The counter starts as "1 / N" for the first category's size.
			if (countText != null) { countText.setText("1 / " + totalCount); }
		} catch (Exception e) {
			e.printStackTrace();
		}

		categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
									   int position, long rowId)
			{
				try
				{
					// A new category selection cancels any long-press state, so the next grid
					// click is not ignored.
					longPressing = false;

					TextView categoryNameText=(TextView)itemView.findViewById(R.id.label);

					if (categoryNameText != null && channelsCategoryText != null)
					{
						String group = getResources().getString(R.string.group) + "  |  ";
						// Row 1 is the favourites row and is titled from a string resource rather
						// than from the row's label.
						if (position==1) { channelsCategoryText.setText(group + getResources().getString(R.string.favourite)); }
						else { channelsCategoryText.setText(group + categoryNameText.getText().toString()); }
					}


					// Debounce: the first selection shows sampleImage and posts
					// showMoviesRunnable, later ones only move lastSelectTime. With selections at
					// 0 and 300 ms, the runnable polls from 100 ms and loads at 900 ms, the first
					// poll where more than 500 ms have passed since 300.
					if (categorySelected) {
						selectedCategory = position;

						if (sampleImage.getVisibility() == View.VISIBLE) {
							lastSelectTime = SystemClock.uptimeMillis();
						} else {
							sampleLoaded = false;
							new Handler().postDelayed(showMoviesRunnable, 100);
							lastSelectTime = SystemClock.uptimeMillis();
							sampleImage.setVisibility(View.VISIBLE);
						}
					}

					categorySelected = true;
					searchButton.setVisibility(View.INVISIBLE);
					sortButton.setVisibility(View.INVISIBLE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long rowId)
			{
				try
				{
					if (longPressing) { return; }
					Movie srvcChan=movieList.get(position);
					selectedTitle = srvcChan.name;
					// Builds the form fields get_vod_info needs (login, action and the movie's
					// stream id) before fetchMovieDetails posts them; the grid position goes along
					// as mIndex.
					requestParams = new HashMap<String, String>();
					requestParams.clear();
					requestParams.put("username", AppConstants.username);
					requestParams.put("password", AppConstants.password);
					requestParams.put("action", "get_vod_info");
					requestParams.put("vod_id", srvcChan.streamId);
					fetchMovieDetails(position);

				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		movieGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
										   int position, long rowId) 
			{
				// Returning false at the end leaves the long press unconsumed, so a click on the
				// same item may follow; longPressing makes onItemClick ignore it.
				longPressing = true;
				final Movie srvcChan;
				final Dialog dialog;
				final Button no;

				// In history mode a long press offers to delete the movie from history; in every
				// other mode it offers to add or remove a favourite.
				if (historyMode) {
					if(((srvcChan=movieList.get(position)) == null))
					{
						return false;
					}

					dialog = new Dialog(MoviesOneActivity.this);
					LayoutInflater inflater = getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.app_history_dialog, null);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(dialogView);

					try
					{
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					Button yes;
					TextView dialogText;

					dialogText=(TextView) dialogView.findViewById(R.id.history_text);
					yes=(Button) dialogView.findViewById(R.id.dialog_yes);
					no=(Button) dialogView.findViewById(R.id.dialog_no);
					dialog.setCancelable(false);

					dialogText.setText(getResources().getString(R.string.do_you_want_to_delete)+srvcChan.name+
							getResources().getString(R.string.from_history));

					final Dialog dialog1 = dialog;
					yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								// History entries are keyed by server URL plus stream id, the same
								// form favourites use.
								historyStore.removeVodChannel(AppConstants.serverUrl+srvcChan.streamId);

								// After the deletion the whole history list is rebuilt from the
								// store, so the grid matches what is stored.
								movieList.clear();
								Vector<String> tempFavs=historyStore.getVodHistory();
								int sz = tempFavs.size();
								// History is listed newest first.
								for (int i=sz-1; i>=0; i-- ) {
									String str = tempFavs.get(i);
									if ( str.startsWith( AppConstants.serverUrl) &&
											Movie.byId.get(str.substring(
													AppConstants.serverUrl.length())) != null) {
										movieList.add(Movie.byId.get(str.substring(
												AppConstants.serverUrl.length()) ));
									}
								}

								movieAdapter.notifyDataSetChanged();
								movieGrid.invalidate();
								categoryList.clearFocus();

								try
								{
									totalCount = movieList.size();
									// The counter is reset to the first item and the new size.
									currentPosition = 1;
									if (countText != null) {countText.setText(currentPosition + " / " + totalCount); }

								} catch (Exception e2) { e2.printStackTrace(); }

								longPressing=false;
								if (dialog1 != null && dialog1.isShowing()) { dialog1.dismiss(); }
							} catch(Exception e) { e.printStackTrace(); }
						}
					});

					no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								longPressing=false;
								if (dialog1 != null && dialog1.isShowing()) { dialog1.dismiss(); }
							} catch(Exception e) { e.printStackTrace(); }
						}
					});
				} else {
					if(((srvcChan=movieList.get(position)) == null))
					{
						return false;
					}

					dialog = new Dialog(MoviesOneActivity.this);
					LayoutInflater inflater = getLayoutInflater();
					View dialogView = inflater.inflate(R.layout.app_fav_dialog, null);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(dialogView);

					try
					{
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					Button yes;
					TextView dialogText;

					dialogText=(TextView) dialogView.findViewById(R.id.fav_text);
					yes=(Button) dialogView.findViewById(R.id.dialog_okay);
					no=(Button) dialogView.findViewById(R.id.dialog_cancel);

					// The id is copied into a field before the dialog opens; the Yes handlers
					// below read the field, not the pressed Movie.
					selectedVodId = srvcChan.streamId;
					// Captured when the dialog opens, so the dialog's behaviour follows the mode
					// at the time of the long press.
					final boolean inFavourites = favouriteMode;

					dialog.setCancelable(false);

					final Dialog dialog1 = dialog;
					if (inFavourites) {
						dialogText.setText(getResources().getString(R.string.do_you_want_to_remove) +
								srvcChan.name + getResources().getString(R.string.from_favourites));
						yes.setText(getResources().getString(R.string.remove));
						yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								// In the favourites view Yes always removes, then rebuilds both
								// movieList and FavouriteState.favouriteIds in store order,
								// keeping only entries for the current server whose id resolves in
								// Movie.byId.
								favouritesStore.removeVodFavourite(AppConstants.serverUrl +
										selectedVodId);

								movieList.clear();
								FavouriteState.favouriteIds.clear();

								for (String str : favouritesStore.getVodFavourites()) {
									try {
										if ( str.startsWith( AppConstants.serverUrl) &&
												Movie.byId.get(str.substring(
														AppConstants.serverUrl.length())) != null) {
											movieList.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ));
											FavouriteState.favouriteIds.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ).streamId);
										}
									} catch(Exception e) { e.printStackTrace(); }
								}

								android.util.Log.d("MoviesOneActivity", "onClick: "+movieList.size());
								movieAdapter.notifyDataSetChanged();
								movieGrid.invalidate();
								categoryList.clearFocus();
								Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_removed), Toast.LENGTH_LONG).show();

								try
								{
									totalCount = movieList.size();
									currentPosition = 1;
									if (countText != null) {countText.setText(currentPosition + " / " + totalCount); }

								} catch (Exception e2) { e2.printStackTrace(); }


								longPressing=false;

								if (dialog1.isShowing()) { dialog1.dismiss(); }

							}
						});

						no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									longPressing=false;
									if (dialog1.isShowing()) { dialog1.dismiss(); }
								} catch(Exception e) { e.printStackTrace(); }
							}
						});
					} else {
						// Outside the favourites view, the prompt and button read Remove or Add
						// depending on whether the store holds this key right now.
						Vector<String> tempFavs = favouritesStore.getVodFavourites();
						if (tempFavs.contains(AppConstants.serverUrl + selectedVodId)) {
							dialogText.setText(getResources().getString(R.string.do_you_want_to_remove) +
									srvcChan.name + getResources().getString(R.string.from_favourites));
							yes.setText(getResources().getString(R.string.remove));
						} else {
							dialogText.setText(getResources().getString(R.string.do_you_want_to_add) +
									srvcChan.name + getResources().getString(R.string.to_favourite));
							yes.setText(getResources().getString(R.string.add));
						}

						yes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								// Membership is read again at click time, so the action matches
								// the store even if it changed while the dialog was open.
								Vector<String> tempFavs = favouritesStore.getVodFavourites();
								if (tempFavs.contains(AppConstants.serverUrl +
										selectedVodId)) {
									favouritesStore.removeVodFavourite(AppConstants.serverUrl +
											selectedVodId);
									Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_removed), Toast.LENGTH_LONG).show();
								} else {
									favouritesStore.addVodFavourite(AppConstants.serverUrl +
											selectedVodId);
									Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_added), Toast.LENGTH_LONG).show();
								}
								// refreshFavourites("yes") re-derives favouriteIds from the store
								// and redraws the grid; movieList itself is not rebuilt here.
								refreshFavourites("yes");

								longPressing=false;

								if (dialog1.isShowing()) { dialog1.dismiss(); }

							}
						});

						no.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									longPressing=false;
									if (dialog1.isShowing()) { dialog1.dismiss(); }
								} catch(Exception e) { e.printStackTrace(); }
							}
						});
					}
				}

				// Shown only after every branch has wired its buttons; both branches use a
				// non-cancelable dialog, so only its buttons close it.
				dialog.show();

				return false;
			}
		});

		// Moving through the grid restarts the info debounce and updates the counter, e.g.
		// position 4 of 20 shows "5 / 20".
		movieGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					if (sampleSelectionImage.getVisibility() == View.VISIBLE) {
						lastSelectionTime = SystemClock.uptimeMillis();
					} else {
						infoLoaded = false;
						new Handler().postDelayed(loadInfoRunnable, 100);
						lastSelectionTime = SystemClock.uptimeMillis();
						sampleSelectionImage.setVisibility(View.VISIBLE);
					}


					try {
						currentPosition = i+1;
						if (countText != null) { countText.setText(currentPosition + " / " + totalCount); }
					} catch(Exception e1) { e1.printStackTrace(); }

				} catch (Exception e) { e.printStackTrace(); }
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// A click loads the row at once, without the debounce that selection changes go through.
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									int position, long rowId) 
			{
				try
				{
					selectedCategory = position;

					movieList.clear();
					if (selectedCategory == 0)
					{
						// Rows 0 and 3 and up fill the list later in the task's onPostExecute;
						// rows 1 and 2 rebuild it right here from the stores.
						MoviesOneActivity.AllMoviesLoadTask loadTask = new MoviesOneActivity.AllMoviesLoadTask();
						loadTask.execute();
					} else if (selectedCategory == 1) {
						// Favourites keep the store's order; only entries for the current server
						// whose stream id resolves in Movie.byId are shown and recorded in
						// favouriteIds.
						FavouriteState.favouriteIds.clear();
						historyMode = false;
						favouriteMode = true;
						Vector<String> tempFavs=favouritesStore.getVodFavourites();
						for (String str : tempFavs) {
							try {
								if ( str.startsWith( AppConstants.serverUrl) &&
										Movie.byId.get(str.substring(
												AppConstants.serverUrl.length())) != null) {
									movieList.add(Movie.byId.get(str.substring(
											AppConstants.serverUrl.length()) ));
									FavouriteState.favouriteIds.add(Movie.byId.get(str.substring(
											AppConstants.serverUrl.length()) ).streamId);
								}
							} catch(Exception e) { e.printStackTrace(); }
						}
						movieAdapter.notifyDataSetChanged();
						movieGrid.invalidate();
						movieGrid.setSelection(0);
					} else if (selectedCategory == 2) {
						historyMode = true;
						favouriteMode = false;
						try {
							Vector<String> tempFavs=historyStore.getVodHistory();
							int sz = tempFavs.size();
							for (int i=sz-1; i>=0; i-- ) {
								String str = tempFavs.get(i);
								if ( str.startsWith( AppConstants.serverUrl) &&
										Movie.byId.get(str.substring(
												AppConstants.serverUrl.length())) != null) {
									movieList.add(Movie.byId.get(str.substring(
											AppConstants.serverUrl.length()) ));
								}
							}
						} catch(Exception e1) { e1.printStackTrace(); }
						movieAdapter.notifyDataSetChanged();
						movieGrid.invalidate();
						movieGrid.setSelection(0);
					} else
					{
						historyMode = false;
						favouriteMode = false;
						// Rows from 3 up index FavouriteState.categories after the three fixed
						// rows, e.g. row 5 opens categories index 2.
						Category selCat=FavouriteState.categories.get(selectedCategory-3);
						// A category whose lower-cased name contains "adult", such as "For
						// Adults", asks for the parental PIN first; the list was cleared above, so
						// the grid stays empty until the right PIN is entered.
						if (selCat.name.toLowerCase().contains("adults") || selCat.name.toLowerCase().contains("adult")) {
							showPinDialog(selCat);
						} else {
							MoviesOneActivity.CategoryLoadTask load=new MoviesOneActivity.CategoryLoadTask(selCat);
							load.execute();
						}
					}

					try
					{
						// For rows 0 and 3 and up the load task has not run yet, since
						// onPostExecute is posted for later, so this shows a size of 0 until the
						// task writes "1 / N".
						totalCount = movieList.size();
						if (countText != null) {countText.setText(currentPosition + " / " + totalCount); }

					} catch (Exception e2) { e2.printStackTrace(); }

				}
				catch(Exception e) { e.printStackTrace(); }

			}
		});

	}

	// Loads the selected category once the selection has stayed unchanged for 500 ms.
	public Runnable showMoviesRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Strictly more than 500 ms since the last category selection; otherwise the else
				// branch re-polls in 100 ms while sampleLoaded is false.
				if (SystemClock.uptimeMillis() - lastSelectTime > 500) {
					try {
						sampleLoaded = true;
						sampleImage.setVisibility(View.GONE);
						try {

							movieList.clear();
							// If no adapter exists yet, one is created with the touch item layout
							// before the list is refilled.
							if (movieAdapter == null) {
								movieAdapter = new MovieGridAdapter(MoviesOneActivity.this, R.layout.category_text_item95, movieList);

							}

							// Same row dispatch as the category click handler: 0 all movies, 1
							// favourites, 2 history, 3 and up a category or the PIN dialog.
							if (selectedCategory == 0)
							{
								AllMoviesLoadTask loadTask = new AllMoviesLoadTask();
								loadTask.execute();
							} else if (selectedCategory == 1) {
								FavouriteState.favouriteIds.clear();
								historyMode = false;
								favouriteMode = true;
								Vector<String> tempFavs=favouritesStore.getVodFavourites();
								for (String str : tempFavs) {
									try {
										if ( str.startsWith( AppConstants.serverUrl) &&
												Movie.byId.get(str.substring(
														AppConstants.serverUrl.length())) != null) {
											movieList.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ));
											FavouriteState.favouriteIds.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ).streamId);
										}
									} catch(Exception e) { e.printStackTrace(); }
								}
								movieAdapter.notifyDataSetChanged();
								movieGrid.invalidate();
								movieGrid.setSelection(0);
							} else if (selectedCategory == 2) {
								historyMode = true;
								favouriteMode = false;
								try {
									Vector<String> tempFavs=historyStore.getVodHistory();
									int sz = tempFavs.size();
									for (int i=sz-1; i>=0; i-- ) {
										String str = tempFavs.get(i);
										if ( str.startsWith( AppConstants.serverUrl) &&
												Movie.byId.get(str.substring(
														AppConstants.serverUrl.length())) != null) {
											movieList.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ));
										}
									}
								} catch(Exception e1) { e1.printStackTrace(); }
								movieAdapter.notifyDataSetChanged();
								movieGrid.invalidate();
								movieGrid.setSelection(0);
							} else
							{
								historyMode = false;
								favouriteMode = false;
								Category selCat=FavouriteState.categories.get(selectedCategory-3);
								if (selCat.name.toLowerCase().contains("adults") || selCat.name.toLowerCase().contains("adult")) {
									showPinDialog(selCat);
								} else {
									MoviesOneActivity.CategoryLoadTask load=new MoviesOneActivity.CategoryLoadTask(selCat);
									load.execute();
								}
							}
						}
						catch (Exception excp)
						{
							excp.printStackTrace();
							// A failure while loading returns before the counter is touched, so it
							// keeps its previous text.
							return;
						}

						try {
							totalCount = movieList.size();
							if (countText != null) { countText.setText(currentPosition + " / " + totalCount); }
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch(Exception e) { e.printStackTrace(); }
				} else {
					// Once sampleLoaded is set the chain stops; a new selection must make
					// sampleImage visible again to restart it.
					if (!sampleLoaded) { new Handler().postDelayed(showMoviesRunnable, 100); }
				}
			} catch(Exception e) { e.printStackTrace(); }
		}
	};

	// Requests the info of the selected movie once the selection has stayed unchanged for 500 ms.
	public Runnable loadInfoRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Same debounce as showMoviesRunnable, but for grid selections and keyed on
				// lastSelectionTime.
				if (SystemClock.uptimeMillis() - lastSelectionTime > 500) {

					infoLoaded = true;
					sampleSelectionImage.setVisibility(View.GONE);

					if (movieGrid != null && movieList != null) {
						// With nothing selected the position is -1, get throws, and the catch
						// below only logs it.
						Movie srvcChan=movieList.get(movieGrid.getSelectedItemPosition());
						if(srvcChan != null)
						{
							selectedTitle = srvcChan.name;
							requestParams = new HashMap<String, String>();
							requestParams.clear();
							requestParams.put("username", AppConstants.username);
							requestParams.put("password", AppConstants.password);
							requestParams.put("action", "get_vod_info");
							requestParams.put("vod_id", srvcChan.streamId);
							// requestParams is filled just above, right before requestVodInfo
							// builds and queues the request.
							requestVodInfo(MoviesOneActivity.this);
						}
					}
				} else {
					if (!infoLoaded) {
						new Handler().postDelayed(loadInfoRunnable, 100);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The first back after the grid's listener is swallowed here; a back press from anywhere
		// else finishes the activity, and super.onKeyDown still runs after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gridBackPending) {
				gridBackPending = false;
				return true;
			}
			finish();
		} else if (keyCode == AppConstants.favouriteKeyCode) {
			try {
				if (movieList != null && movieGrid != null) {
					Movie srvcChan=movieList.get(movieGrid.getSelectedItemPosition());
					if(srvcChan != null) {
						try
						{
							selectedVodId = srvcChan.streamId;

							if (favouriteMode) {
								favouritesStore.removeVodFavourite(AppConstants.serverUrl +
										selectedVodId);
								movieList.clear();
								FavouriteState.favouriteIds.clear();
								for (String str : favouritesStore.getVodFavourites()) {
									try {
										if ( str.startsWith( AppConstants.serverUrl) &&
												Movie.byId.get(str.substring(
														AppConstants.serverUrl.length())) != null) {
											movieList.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ));
											FavouriteState.favouriteIds.add(Movie.byId.get(str.substring(
													AppConstants.serverUrl.length()) ).streamId);
										}
									} catch(Exception e) { e.printStackTrace(); }
								}
								android.util.Log.d("MoviesOneActivity", "onClick: " + movieList.size());
								movieAdapter.notifyDataSetChanged();
								movieGrid.invalidate();
								categoryList.clearFocus();
								Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_removed), Toast.LENGTH_LONG).show();

								try
								{
									totalCount = movieList.size();
									currentPosition = 1;
									if (countText != null) {countText.setText(currentPosition + " / " + totalCount); }

								} catch (Exception e2) { e2.printStackTrace(); }
							} else {
								Vector<String> tempFavs=favouritesStore.getVodFavourites();
								if (tempFavs.contains(AppConstants.serverUrl +
										selectedVodId)) {
									favouritesStore.removeVodFavourite(AppConstants.serverUrl +
											selectedVodId);
									Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_removed), Toast.LENGTH_LONG).show();
								} else {
									favouritesStore.addVodFavourite(AppConstants.serverUrl +
											selectedVodId);
									Toast.makeText(getBaseContext(), getResources().getString(R.string.favourite_added), Toast.LENGTH_LONG).show();
								}
								refreshFavourites("yes");
							}
						} catch(Exception e11) { e11.printStackTrace(); }
					}
				}
			} catch(Exception ee) { ee.printStackTrace(); }
		}
		// Every path except the swallowed back press falls through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An empty string returns with the grid unchanged. Otherwise it keeps, in
	 * FavouriteState.allMovies order and unsorted, each movie whose name contains the text
	 * ignoring case, e.g. "mat" matches "The Matrix".
	 */
	public final void filterBySearch(String value) {
		if (value.length()==0) {
			return;
		}

		movieList.clear();

		for(Movie channel: FavouriteState.allMovies)
		{
			if(channel.name.toLowerCase().contains(value.toLowerCase()))
			{
				movieList.add(channel);
			}
		}

		movieAdapter.notifyDataSetChanged();

		try {
			currentPosition = 1;
			totalCount = movieList.size();
			if (countText != null) { countText.setText(currentPosition + " / " + totalCount); }
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The activity's request queue is created on first use and reused afterwards; the listener and
	 * error listener are given the activity to work on.
	 */
	public static void requestVodInfo(MoviesOneActivity activityReference) {

		if (activityReference.requestQueue == null) { activityReference.requestQueue = Volley.newRequestQueue(activityReference); }
		VodInfoRequest jsObjRequest = new VodInfoRequest(activityReference, 1, AppConstants.serverUrl + AppConstants.playerApiPath,
				new VodInfoListener(activityReference), new VodInfoErrorListener(activityReference));

		activityReference.requestQueue.add(jsObjRequest);

	}

	/**
	 * doInBackground does nothing, so all list work runs in onPostExecute on the main thread; the
	 * connecting indicator is shown only between onPreExecute and that callback.
	 */
	public class AllMoviesLoadTask extends AsyncTask
	{
		@Override
		public void onPreExecute()
		{
			showConnectingIndicator();
		}

		@Override
		public Object doInBackground(Object... params)
		{
			return null;
		}

		@Override
		public void onPostExecute(Object result)
		{
			try
			{
				historyMode=false;
				favouriteMode=false;
				// The static list that the adapter reads is only changed on the main thread. It is
				// emptied first, so a quicker earlier choice leaves none of its movies behind.
				movieList.clear();
				movieList.addAll(FavouriteState.allMovies);
				// sortMovies gets false because the adapter is notified a few lines further down.
				sortMovies(false);
				hideConnectingIndicator();
				movieAdapter.notifyDataSetChanged();
				movieGrid.invalidate();
				movieGrid.setSelection(0);

				try {
					totalCount = movieList.size();
					// The counter is reset to the first item and the full movie count.
					if (countText != null) {countText.setText("1" + " / " + totalCount);}
				} catch (Exception e) { e.printStackTrace(); }
			}
			catch (Exception excp)
			{
				// The indicator is hidden on failure too, so it does not stay on screen.
				hideConnectingIndicator();
				excp.printStackTrace();
			}
		}
	}

	public void showSearchDialog() {
		try {
			final Dialog dialog=new Dialog(MoviesOneActivity.this);
			EditText searchText;
			Button ok,cancel;
			View dialogView;
			LayoutInflater inflater;

			// The search dialog uses the TV layout when HomeActivity.isTvDevice says so, like the
			// rest of the screen.
			final UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
			boolean isTvDevice = HomeActivity.isTvDevice(uiModeManager, this.dm.densityDpi);

			if (isTvDevice) {inflater = getLayoutInflater(); dialogView = inflater.inflate(R.layout.vod_search_dialog_tv, null);
			} else { inflater = getLayoutInflater(); dialogView = inflater.inflate(R.layout.vod_search_dialog, null); }
			searchText=(EditText) dialogView.findViewById(R.id.search_et);
			ok=(Button) dialogView.findViewById(R.id.search_ok_button);
			cancel=(Button) dialogView.findViewById(R.id.search_cancel_button);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);
			try
			{
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only the emptiness check trims; filterBySearch receives the text as typed,
					// so leading or trailing spaces must match too.
					if (searchText!=null && searchText.getText().toString().trim().isEmpty()) {
						Toast.makeText(MoviesOneActivity.this, getResources().getString(R.string.no_text_found_to_search), Toast.LENGTH_SHORT).show();
					} else {
						// The dialog closes before filtering; a blank entry instead leaves it open
						// with a toast.
						if (dialog.isShowing()) { dialog.dismiss(); }
						filterBySearch(searchText.getText().toString());
					}
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog.isShowing()) { dialog.dismiss(); }
				}
			});
			dialog.show();
		} catch(Exception e2) { e2.printStackTrace(); }
	}

	/**
	 * Shows the small connecting indicator; lookup or visibility errors are only logged.
	 */
	public void showConnectingIndicator() {
		try {
			findViewById(R.id.small_connecting_indicator_player).setVisibility(View.VISIBLE);
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void hideConnectingIndicator() {
		try {
			findViewById(R.id.small_connecting_indicator_player).setVisibility(View.GONE);
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Same flow as AllMoviesLoadTask, but fills the list from the one category given to the
	 * constructor; it leaves historyMode and favouriteMode as the caller set them.
	 */
	public class CategoryLoadTask extends AsyncTask
	{
		public Category tempCat;

		@Override
		public void onPreExecute()
		{
			showConnectingIndicator();
		}

		public CategoryLoadTask(Category cat)
		{
			tempCat=cat;
		}

		@Override
		public Object doInBackground(Object... params)
		{
			return null;
		}

		@Override
		public void onPostExecute(Object result)
		{
			try
			{
				// The list is emptied before the category is added, so movies from an earlier load
				// do not remain.
				movieList.clear();
				movieList.addAll(tempCat.movies);
				sortMovies(false);
				hideConnectingIndicator();
				movieAdapter.notifyDataSetChanged();
				movieGrid.invalidate();
				movieGrid.setSelection(0);

				try {
					totalCount = movieList.size();
					if (countText != null) {countText.setText("1" + " / " + totalCount); }
				} catch(Exception e) {e.printStackTrace(); }
			}
			catch (Exception excp)
			{
				hideConnectingIndicator();
				excp.printStackTrace();
			}
		}
	}

	/**
	 * Static entry points that only forward to the instance methods of the activity they are
	 * given.
	 */
	public static void applySearch(MoviesOneActivity m, String filterString) {
		m.filterBySearch(filterString);
	}

	public static void sortAndRefresh(MoviesOneActivity m, boolean value) {
		m.sortMovies(value);
	}

	public static void openSortDialog(MoviesOneActivity a) {
		a.showSortOptionDialog();
	}

	/**
	 * Opens a dialog of five checkboxes that act as one choice: default, latest, rating, name
	 * ascending and name descending.
	 */
	public final void showSortOptionDialog() {
		try {
			Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (HomeActivity.isTvDevice(uiModeManager, dm.densityDpi)) {
				dialog.setContentView(R.layout.sort_option_dialog_tv);
			} else { dialog.setContentView(R.layout.sort_option_dialog); }
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			try
			{
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			final CheckBox checkBox1;
			final CheckBox checkBox2;
			final CheckBox checkBox3;
			final CheckBox checkBox4;
			final CheckBox checkBox5;

			checkBox1 = (CheckBox) dialog.findViewById(R.id.p1_checkbox);
			checkBox2 = (CheckBox) dialog.findViewById(R.id.p2_checkbox);
			checkBox3 = (CheckBox) dialog.findViewById(R.id.p3_checkbox);
			checkBox4 = (CheckBox) dialog.findViewById(R.id.p4_checkbox);
			checkBox5 = (CheckBox) dialog.findViewById(R.id.p5_checkbox);

			// The choice lives in the "stb_sort_Pref" preferences under "stb_sort_Pref_name", with
			// stb_sort_default when nothing has been saved; sortMovies reads the same key.
			SharedPreferences sharedPreferences = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
			String checkBoxValue = sharedPreferences.getString("stb_sort_Pref_name", "stb_sort_default");
			android.util.Log.d("MoviesOneActivity", "=>: "+checkBoxValue);
			if(checkBoxValue.equals("stb_sort_default")) {
				checkBox1.setChecked(true);
			} else if(checkBoxValue.equals("stb_sort_latest")) {
				checkBox2.setChecked(true);
			} else if(checkBoxValue.equals("stb_sort_rating")) {
				checkBox3.setChecked(true);
			} else if(checkBoxValue.equals("stb_sort_ascending")) {
				checkBox4.setChecked(true);
			} else if(checkBoxValue.equals("stb_sort_descending")) {
				checkBox5.setChecked(true);
			}

			// Each box unchecks the other four, saves its value and, except for default, re-sorts
			// the grid at once.
			checkBox1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
					checkBox5.setChecked(false);

					SharedPreferences sharedPreferences = MoviesOneActivity.this.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("stb_sort_Pref_name", "stb_sort_default");
					// commit writes the value before returning; choosing default only saves it, so
					// the grid keeps its order until the next load, which then leaves the source
					// order.
					editor.commit();

				}
			});

			checkBox2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
					checkBox5.setChecked(false);

					SharedPreferences sharedPreferences = MoviesOneActivity.this.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("stb_sort_Pref_name", "stb_sort_latest");
					editor.commit();

					// sortAndRefresh passes true, so the grid is redrawn and moved back to the
					// first item.
					MoviesOneActivity.sortAndRefresh(MoviesOneActivity.this, true);
				}
			});

			checkBox3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkBox1.setChecked(false);
					checkBox2.setChecked(false);
					checkBox4.setChecked(false);
					checkBox5.setChecked(false);

					SharedPreferences sharedPreferences = MoviesOneActivity.this.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("stb_sort_Pref_name", "stb_sort_rating");
					editor.commit();

					MoviesOneActivity.sortAndRefresh(MoviesOneActivity.this, true);
				}
			});

			checkBox4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkBox1.setChecked(false);
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox5.setChecked(false);

					SharedPreferences sharedPreferences = MoviesOneActivity.this.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("stb_sort_Pref_name", "stb_sort_ascending");
					editor.commit();

					MoviesOneActivity.sortAndRefresh(MoviesOneActivity.this, true);
				}
			});

			checkBox5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					checkBox1.setChecked(false);
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);

					SharedPreferences sharedPreferences = MoviesOneActivity.this.getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("stb_sort_Pref_name", "stb_sort_descending");
					editor.commit();

					MoviesOneActivity.sortAndRefresh(MoviesOneActivity.this, true);
				}
			});

			// Unlike the favourite and history dialogs, this one can be closed with back or an
			// outside tap.
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sorts movieList in place by the stored preference; default leaves the source order. Pass
	 * true to also redraw and select the first item, or false when the caller notifies the adapter
	 * itself.
	 */
	public final void sortMovies(boolean refresh) {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences("stb_sort_Pref", Context.MODE_PRIVATE);
			String checkBoxValue = sharedPreferences.getString("stb_sort_Pref_name", "stb_sort_default");
			if(checkBoxValue.equals("stb_sort_default")) {

			} else if(checkBoxValue.equals("stb_sort_latest")) {
				Collections.sort(movieList, new Comparator<Movie>() {
					@Override
					public int compare(Movie first, Movie second) {
						int result = 0;
						try {
							// A pair with a missing date, or one that fails to parse, compares as
							// equal; Collections.sort is stable, so equal pairs keep their current
							// order.
							if (first.added != null && second.added != null) {
								// "HH" is the 24-hour clock field, as the panel writes the time.
								DateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
								Date date1 = formatter.parse(first.added);
								Date date2 = formatter.parse(second.added);
								// date2 before date1 puts newer additions first.
								result = date2.compareTo(date1);
							}
						} catch (Exception e) { e.printStackTrace(); }
						return result;
					}
				});
			} else if(checkBoxValue.equals("stb_sort_rating")) {
				Collections.sort(movieList, new Comparator<Movie>() {
					@Override
					public int compare(Movie first, Movie second) {
						int result = 0;
						try {
							if (first.rating != null && second.rating != null) {
								// Ratings are compared as numbers, so "10" sorts above "9.5"; a
								// rating that is not a number compares as 0.
								result = Double.compare(Double.parseDouble(second.rating), Double.parseDouble(first.rating));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return result;
					}
				});
			} else if(checkBoxValue.equals("stb_sort_ascending")) {
				Collections.sort(movieList, new Comparator<Movie>() {
					@Override
					public int compare(Movie first, Movie second) {
						int result = 0;
						try {
							// Case is ignored, so "apple" sorts before "Banana"; a missing name
							// compares as equal.
							if (first.name != null && second.name != null) { result = first.name.compareToIgnoreCase(second.name); }
						} catch (Exception e) { e.printStackTrace(); }
						return result;
					}
				});
			} else if(checkBoxValue.equals("stb_sort_descending")) {
				Collections.sort(movieList, new Comparator<Movie>() {
					@Override
					public int compare(Movie first, Movie second) {
						int result = 0;
						try {
							// Same comparison with the operands swapped, giving Z to A.
							if (first.name != null && second.name != null) { result = second.name.compareToIgnoreCase(first.name); }
						} catch (Exception e) { e.printStackTrace(); }
						return result;
					}
				});
			}

			// Callers that notify the adapter right afterwards pass false to avoid a double
			// redraw.
			if (refresh) {
				movieAdapter.notifyDataSetChanged();
				movieGrid.invalidate();
				movieGrid.setSelection(0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		Log.d("MoviesOneActivity", "onActivityResult req="+requestCode+", res="+resultCode);
		// 7274 is the request code fetchMovieDetails uses to open the detail screen; other results
		// only get the system UI hidden again below.
		if (requestCode == 7274) {
			try {

				// In the favourites view the list is rebuilt from the store, since the stored
				// favourites may now differ from what the grid shows.
				if (favouriteMode) {
					if (favouritesStore != null) {
						movieList.clear();

						FavouriteState.favouriteIds.clear();


						for (String str : favouritesStore.getVodFavourites()) {
							try {
								if (str.startsWith(AppConstants.serverUrl) &&
										Movie.byId.get(str.substring(
												AppConstants.serverUrl.length())) != null) {
									movieList.add(Movie.byId.get(str.substring(
											AppConstants.serverUrl.length())));
									FavouriteState.favouriteIds.add(Movie.byId.get(str.substring(
											AppConstants.serverUrl.length())).streamId);
								}
							} catch(Exception e) { e.printStackTrace(); }
						}

						movieAdapter.notifyDataSetChanged();
						movieGrid.invalidate();
						categoryList.clearFocus();

						try {
							currentPosition = 1;
							totalCount = movieList.size();
							if (countText != null) {
								countText.setText(currentPosition + " / " + totalCount);
							}
						} catch (Exception e1) {e1.printStackTrace(); }
					}
				} else {
					try
					{
						//refresh favourites
						refreshFavourites("yes");
					} catch(Exception e1) { e1.printStackTrace(); }
				}

				try {
					if (playbackDb != null) {
						// When playbackDb has a record for the last selected title, its stored
						// total and current times, parsed as longs, give the bar's percentage
						// through ProgressCalculator; a value that fails to parse is caught and
						// leaves the bar as it was.
						if (playbackDb.getRecentNames().contains(selectedTitle)) {
							long lengthTime = Long.parseLong(playbackDb.getTotalTime(selectedTitle));
							long currentTime = Long.parseLong(playbackDb.getTime(selectedTitle));
							int percentage = progressManager.percentage(lengthTime, currentTime);
							progressBar.setProgress(percentage);
							progressLayout.setVisibility(View.VISIBLE);
						} else {
							// No record hides the progress row and zeroes the bar.
							progressBar.setProgress(0);
							progressLayout.setVisibility(View.GONE);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}

			} catch(Exception e) { e.printStackTrace(); }
		}
		// Runs for every result, including ones with other request codes.
		HomeActivity.hideSystemUi(MoviesOneActivity.this);
	}

	/**
	 * Rebuilds FavouriteState.favouriteIds from the store, keeping only current-server entries
	 * that resolve in Movie.byId; an argument of "yes", in any case, also redraws the grid,
	 * anything else leaves the views alone.
	 */
	public final void refreshFavourites(String s){
		try {
			if (favouritesStore != null) {

				FavouriteState.favouriteIds.clear();
				for (String str : favouritesStore.getVodFavourites()) {
					try {
						if (str.startsWith(AppConstants.serverUrl) &&
								Movie.byId.get(str.substring(
										AppConstants.serverUrl.length())) != null) {

							FavouriteState.favouriteIds.add(Movie.byId.get(str.substring(
									AppConstants.serverUrl.length())).streamId);
						}
					} catch(Exception e) { e.printStackTrace(); }
				}
			}

			if (s.equalsIgnoreCase("yes")) {
				android.util.Log.d("MoviesOneActivity", "updateFavouriteChIdsList: called... "+FavouriteState.favouriteIds.size());
				movieAdapter.notifyDataSetChanged();
				movieGrid.invalidate();
			}
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Asks for the parental PIN before showing a category; the caller has already cleared
	 * movieList, so cancel leaves the grid empty.
	 */
	public void showPinDialog(Category category) {
		try {
			final Dialog dialog=new Dialog(MoviesOneActivity.this);
			EditText pinText;
			Button okButton,cancelButton;
			View dialogView;

			dialogView = getLayoutInflater().inflate(R.layout.lock_dialog, null);

			pinText=(EditText) dialogView.findViewById(R.id.lock_et);
			okButton=(Button) dialogView.findViewById(R.id.lock_ok_button);
			cancelButton=(Button) dialogView.findViewById(R.id.lock_cancel_button);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);
			try
			{
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			final Category selCat;
			selCat=category;


			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// An empty or whitespace-only entry keeps the dialog open with a toast.
					if (pinText.getText().toString().equals("") || pinText.getText().toString().trim().isEmpty()) {
						Toast.makeText(MoviesOneActivity.this, getResources().getString(R.string.field_cannot_empty),
								Toast.LENGTH_SHORT).show();
					} else {
						String lockKey = AppConstants.parentalPin;
						// The entry must equal AppConstants.parentalPin exactly; a wrong PIN shows
						// a toast and keeps the dialog open for another try.
						if (pinText.getText().toString().equals(lockKey)) {
							// The list was cleared by the caller before this dialog opened. So on
							// success it holds only this category, unsorted, and the counter
							// shows its size.
							movieList.addAll(selCat.movies);
							movieAdapter.notifyDataSetChanged();
							totalCount = movieList.size();
							if (countText != null) { countText.setText("1" + " / " + totalCount); }
							movieGrid.setSelection(0);
							if (dialog.isShowing()) { dialog.dismiss(); }
						} else {
							Toast.makeText(MoviesOneActivity.this, getResources().getString(R.string.incorrect_pin),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog.isShowing()) { dialog.dismiss(); }
				}
			});
			dialog.show();
		} catch(Exception exp) { exp.printStackTrace(); }
	}

	@Override
	public void attachBaseContext(Context newBase) {
		// Every resource lookup in this activity goes through the context returned by
		// LanguageContextWrapper.wrap.
		super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
	}

	@Override
	public void onDestroy() {
		// clockRunnable reads this flag to stop its 20-second cycle.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * Detail fields filled by the last get_vod_info response in fetchMovieDetails and passed as
	 * extras to the detail screen; a key missing from the response becomes "n/a".
	 */
	public String movieImage = "";
	public String movieGenre = "";
	public String moviePlot = "";
	public String movieCast = "";
	public String movieRating = "";
	public String movieDirector = "";
	public String releaseDate = "";
	public String movieDuration = "";
	public String placeholderText = "";
	public String youtubeTrailer = "";
	/**
	 * Holds the first backdrop_path entry, or the string "null" when the key is missing, the array
	 * is empty or reading it fails.
	 */
	public String backdropImage = "";

	/**
	 * Posts a form request to the player API with requestParams as the body, reads the "info" and
	 * "movie_data" objects from the JSON reply, and opens the detail screen for a result with the
	 * movie's details, its position in the grid as index and the current category row.
	 */
	public final void fetchMovieDetails(final int index) {

		StringRequest jsObjRequest = new StringRequest(Request.Method.POST, AppConstants.serverUrl + AppConstants.playerApiPath,

				new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				Log.d("MoviesOneActivity", "onResponse: "+response);

				JSONObject servChans;
				JSONObject crntCategory;
				try {
					// A reply that is not a JSON object returns here, so nothing is launched.
					servChans = new JSONObject(response);
					try
					{
						// If "info" is missing, this block is skipped and the detail fields keep
						// the values the previous reply left.
						crntCategory=servChans.getJSONObject("info");
						if(crntCategory.has("youtube_trailer")) {
							youtubeTrailer = crntCategory.getString("youtube_trailer");
						} else {
							youtubeTrailer = "n/a";
						}

						if(crntCategory.has("movie_image")) {
							movieImage = crntCategory.getString("movie_image");
						} else {
							movieImage = "n/a";
						}

						if(crntCategory.has("genre")) {
							movieGenre = crntCategory.getString("genre");
						} else {
							movieGenre = "n/a";
						}

						if(crntCategory.has("plot")) {
							moviePlot = crntCategory.getString("plot");
						} else {
							moviePlot = "n/a";
						}

						if(crntCategory.has("cast")) {
							movieCast = crntCategory.getString("cast");
						} else {
							movieCast = "n/a";
						}

						if(crntCategory.has("rating")) {
							movieRating = crntCategory.getString("rating");
						} else {
							movieRating = "n/a";
						}
						if(crntCategory.has("director")) {
							movieDirector = crntCategory.getString("director");
						} else {
							movieDirector = "n/a";
						}

						if(crntCategory.has("releasedate")) {
							releaseDate = crntCategory.getString("releasedate");
						} else {
							releaseDate = "n/a";
						}


						if(crntCategory.has("duration")) {
							movieDuration = crntCategory.getString("duration");
						} else {
							movieDuration = "n/a";
						}

						try {
							if (crntCategory.has("backdrop_path")) {
								JSONArray backArray = crntCategory.getJSONArray("backdrop_path");
								// get(0) on an empty array throws, which the catch below turns
								// into "null".
								backdropImage = (String) backArray.get(0);
							} else {
								backdropImage = "null";
							}
						} catch(Exception e2) {
							backdropImage = "null";
							e2.printStackTrace();
						}
					}
					catch(Exception excp)
					{
						excp.printStackTrace();
					}
				} catch(Exception e1) { e1.printStackTrace(); return; }


				try
				{
					// The stream id, name and container extension must all be present in
					// "movie_data"; if any is missing the detail screen is not opened.
					crntCategory = servChans.getJSONObject("movie_data");
					String streamId = crntCategory.getString("stream_id");
					String name = crntCategory.getString("name");
					String streamExt = crntCategory.getString("container_extension");

					Intent intent = new Intent(MoviesOneActivity.this, MoviesOneSingleActivity.class);
					intent.putExtra("movieImage", movieImage);
					intent.putExtra("movieGenre", movieGenre);
					intent.putExtra("moviePlot", moviePlot);
					intent.putExtra("movieCast", movieCast);
					intent.putExtra("movieRating", movieRating);
					intent.putExtra("movieDirector", movieDirector);
					intent.putExtra("releaseDate", releaseDate);
					intent.putExtra("duration", movieDuration);
					intent.putExtra("coverback", backdropImage);
					intent.putExtra("youtube", youtubeTrailer);

					intent.putExtra("streamId", streamId);
					intent.putExtra("name", name);
					intent.putExtra("streamExt", streamExt);

					intent.putExtra("isFav", favouriteMode);
					intent.putExtra("mIndex", index);
					intent.putExtra("catIndex", selectedCategory);
					// The result comes back to onActivityResult under this code, which then
					// refreshes favourites and the progress bar.
					startActivityForResult(intent, 7274);

				} catch(Exception e3) {
					e3.printStackTrace();
				}
			}
		},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error)
					{
						// On a network error the failure is logged and nothing else happens.
						android.util.Log.d("MoviesOneActivity", "Volley error : "+error);
					}
				}){

			@Override
			public Map<String, String> getHeaders()
			{
				HashMap<String, String> headers = new HashMap<String, String>();
				// The Content-Type marks the body as form-encoded fields built from getParams.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

			@Override
			public Map<String, String> getParams()
			{
				// Without requestParams the request is sent with no form fields; otherwise a fresh
				// map copies the current entries when Volley builds the body.
				if (requestParams==null)  {  return null; }
				Map<String, String> params = new HashMap<String, String>();
				for (String key : requestParams.keySet())
				{
					params.put(key, requestParams.get(key));
				}
				return params;
			}
		};

		// Each call creates a new request queue instead of reusing the activity's requestQueue
		// field.
		Volley.newRequestQueue(MoviesOneActivity.this).add(jsObjRequest);

	}
}
