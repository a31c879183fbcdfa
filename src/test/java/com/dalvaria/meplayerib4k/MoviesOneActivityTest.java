/*
 * Robolectric tests of the movies screen. Each test opens it the way the home screen's Movies
 * entry does, then drives its category list, movie grid, dialogs and keys. The checks read the
 * static movie list, the counter text and the favourites and history state. The helpers
 * openFromHome, category, longPress, press and detail wrap the common steps. Each helper waits or
 * idles the main looper after its action, so that background loads and posted work have finished
 * before anything is asserted.
 */
package com.dalvaria.meplayerib4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.db.CategoryDb;
import app.db.HistoryDatabase;
import app.db.RecentDb;
import app.fragments.AppConstants;
import app.fragments.FavouriteState;
import app.fragments.models.Movie;

import com.rgvip.ibo4k.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The movies, categories and server address that the assertions expect come from setup outside
 * this class, through WithStandIns.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesOneActivityTest extends WithStandIns {

    @Before
    public void prepare() {
        // The store lives in a static field, so it would otherwise carry over from an earlier test
        // in the same process; the tests touch it only after a screen has been opened.
        MoviesOneActivity.favouritesStore = null;
    }

    /** Opens the movies screen as the home screen's Movies entry does. */
    static MoviesOneActivity openFromHome() throws Exception {
        // setup() takes the home screen through create, start and resume, so its button can be
        // clicked as on a visible screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.moviesButton.performClick();
        // The click does not record the start at once, so this polls; peek leaves the recorded
        // intent in place for the get on the next line.
        Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MoviesOneActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the start queue kept by the application's shadow, so this start is not seen again
        // by a later check for a started activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The movies screen is built from the very intent home sent, so any extras home put in
        // reach it.
        return Robolectric.buildActivity(MoviesOneActivity.class, intent).setup().get();
    }

    /**
     * Reads the static MoviesOneActivity.movieList rather than the grid, so the result is the last
     * list the screen loaded, in its order.
     */
    static List<String> shown(MoviesOneActivity movies) {
        List<String> names = new ArrayList<>();
        for (Movie movie : MoviesOneActivity.movieList) {
            names.add(movie.name);
        }
        return names;
    }

    /**
     * The position doubles as the item id; the 200 ms wait gives the category's load time to
     * finish before the caller asserts.
     */
    static void category(MoviesOneActivity movies, int position) throws Exception {
        movies.categoryList.performItemClick(null, position, position);
        Waits.idleFor(200);
    }

    /**
     * Calls the grid's long-click listener directly with no child view, which opens the
     * confirmation dialog that press then answers.
     */
    static void longPress(MoviesOneActivity movies, int position) {
        movies.movieGrid.getOnItemLongClickListener().onItemLongClick(movies.movieGrid, null, position, position);
    }

    /**
     * Expects the latest dialog to hold a Button with that id; idling the looper runs whatever the
     * click posts before the caller checks.
     */
    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * "All", "Favourites" and "History" lead the list, followed by the loaded categories; the
     * first loaded one, Action at position 3, is shown at start, and "1 / 2" reads as item 1 of 2.
     */
    @Test
    public void opensFromHomeWithTheCategoriesTheFirstCategoryAndTheCounter() throws Exception {
        MoviesOneActivity movies = openFromHome();

        assertEquals(Arrays.asList("All", "Favourites", "History", "Action", "Comedy", "Adult Movies"), FavouriteState.categoryNames(movies));
        assertEquals(6, movies.categoryList.getAdapter().getCount());
        assertEquals(Arrays.asList("Heat", "Speed"), shown(movies));
        assertEquals("1 / 2", movies.countText.getText().toString());
        assertEquals(5, FavouriteState.allMovies.size());
        assertEquals("Groundhog Day", Movie.byId.get("104").name);
    }

    /**
     * A category stored in CategoryDb under AppConstants.categoryPrefix counts as locked. Locked
     * Action is dropped, Comedy becomes the first loaded category, and Action's movie 101 is
     * missing from Movie.byId too.
     */
    @Test
    public void categoriesLockedInTheCategoryScreensAreLeftOut() throws Exception {
        new CategoryDb(RuntimeEnvironment.getApplication()).insertCategory(AppConstants.categoryPrefix + "Action", "movieptable");
        MoviesOneActivity movies = openFromHome();

        assertEquals(Arrays.asList("All", "Favourites", "History", "Comedy", "Adult Movies"), FavouriteState.categoryNames(movies));
        assertEquals(Arrays.asList("Airplane", "Groundhog Day"), shown(movies));
        assertFalse(Movie.byId.containsKey("101"));
    }

    /**
     * Follows the platform's order when one screen covers another: the lower one pauses, the new
     * one is set up, then the lower one stops. Going back reverses this.
     */
    @Test
    public void theScreensThatAreCoveredStopAndResumeOnTheWayToADetailScreenAndBack() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().moviesButton.performClick();
        Waits.until(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        ActivityController<MoviesOneActivity> movies = Robolectric.buildActivity(MoviesOneActivity.class,
                shadowOf(home.get()).getNextStartedActivity());
        home.pause();
        movies.setup();
        home.stop();
        movies.get().movieGrid.performItemClick(null, 0, 0);
        Waits.until(() -> shadowOf(movies.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(movies.get()).getNextStartedActivityForResult();
        movies.pause();
        ActivityController<MoviesOneSingleActivity> detail = Robolectric.buildActivity(MoviesOneSingleActivity.class, started.intent).setup();
        movies.stop();

        detail.get().onBackPressed();
        assertTrue(detail.get().isFinishing());
        detail.pause();
        movies.restart();
        // The result is delivered between restart and resume, where onActivityResult arrives when
        // a screen comes back to the front.
        shadowOf(movies.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        movies.resume();
        detail.stop().destroy();
        assertEquals(Lifecycle.State.RESUMED, movies.get().getLifecycle().getCurrentState());

        movies.get().onBackPressed();
        assertTrue(movies.get().isFinishing());
        movies.pause();
        home.restart().resume();
        movies.stop().destroy();
        assertEquals(Lifecycle.State.RESUMED, home.get().getLifecycle().getCurrentState());
    }

    /**
     * The info panel updates after the selection settles rather than at once, so the test waits
     * for the name before reading the other fields.
     */
    @Test
    public void selectingAMovieShowsItsInfoAndMovesTheCounter() throws Exception {
        MoviesOneActivity movies = openFromHome();
        movies.movieGrid.setSelection(1);
        Waits.until(() -> movies.movieNameText.getText().toString().equals("Speed"));

        assertEquals("2 / 2", movies.countText.getText().toString());
        assertEquals("Action", movies.genreText.getText().toString());
        assertEquals("1994", movies.yearText.getText().toString());
        assertEquals("Jan de Bont", movies.directorText.getText().toString());
        assertEquals("Keanu Reeves, Sandra Bullock", movies.actorsText.getText().toString());
        assertEquals(3.6f, movies.ratingBar.getRating(), 0.01f);
    }

    /** Opens the detail screen of the movie at that position of the first category, as a click on it does. */
    static MoviesOneSingleActivity detail(MoviesOneActivity movies, int position) throws Exception {
        // Selects first and waits until selectedTitle matches, so the click acts on a screen whose
        // selection has already settled.
        movies.movieGrid.setSelection(position);
        Waits.until(() -> MoviesOneActivity.movieList.get(position).name.equals(movies.selectedTitle));
        movies.movieGrid.performItemClick(null, position, position);
        Waits.until(() -> shadowOf(movies).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult detail = shadowOf(movies).getNextStartedActivityForResult();
        // The screen starts the detail screen with request code 7274 and expects a result back.
        assertEquals(7274, detail.requestCode);
        return Robolectric.buildActivity(MoviesOneSingleActivity.class, detail.intent).setup().get();
    }

    @Test
    public void clickingAMovieOpensItsDetailScreenAndComingBackRefreshesFavouritesAndProgress() throws Exception {
        MoviesOneActivity movies = openFromHome();
        Activity single = detail(movies, 0);
        assertEquals("Heat", ((TextView) single.findViewById(R.id.single_name)).getText().toString());
        assertEquals("Michael Mann", ((TextView) single.findViewById(R.id.single_director)).getText().toString());
        assertEquals("02:50:00", ((TextView) single.findViewById(R.id.single_duration)).getText().toString());

        // Favourites are stored as AppConstants.serverUrl followed by the movie id. On RESULT_OK
        // the screen rereads both stores: 101 becomes a favourite and the bar shows 25, i.e. 2500
        // of 10000.
        MoviesOneActivity.favouritesStore.addVodFavourite(AppConstants.serverUrl + "101");
        new RecentDb(movies).insertRecent("Heat", "2500", "10000");
        shadowOf(movies).receiveResult(single.getIntent(), Activity.RESULT_OK, null);

        assertTrue(FavouriteState.favouriteIds.contains("101"));
        assertEquals(View.VISIBLE, movies.progressLayout.getVisibility());
        assertEquals(25, movies.progressBar.getProgress());
    }

    @Test
    public void aMoviePlayedFromItsDetailScreenIsInTheHistoryWithItsProgress() throws Exception {
        MoviesOneActivity movies = openFromHome();
        MoviesOneSingleActivity detail = detail(movies, 0);
        detail.playButton.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppConstants.serverUrl + "/movie/demo/demo-pass/101.mp4", play.getStringExtra("url"));
        // Plays the stream for five minutes of the looper clock and leaves the player, which
        // records the watch in history and progress.
        SeriesTest.watch(play);

        shadowOf(movies).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, movies.progressLayout.getVisibility());
        assertEquals(2, movies.progressBar.getProgress());
        // Position 2 is History, which now lists the movie just played.
        category(movies, 2);
        assertEquals(Arrays.asList("Heat"), shown(movies));
    }

    /**
     * Each click on the detail button flips the stored favourite and the button's label; the entry
     * kept is the server address followed by the id 102.
     */
    @Test
    public void theDetailScreensFavouriteControlAddsThenRemovesTheMovie() throws Exception {
        MoviesOneActivity movies = openFromHome();
        MoviesOneSingleActivity detail = detail(movies, 1);
        assertEquals("Add to favourites", detail.favouriteButton.getText().toString());
        detail.favouriteButton.performClick();
        assertEquals(Arrays.asList(AppConstants.serverUrl + "102"), detail.favouritesStore.getVodFavourites());
        assertEquals("Remove from favourites", detail.favouriteButton.getText().toString());
        detail.favouriteButton.performClick();
        assertTrue(detail.favouritesStore.getVodFavourites().isEmpty());
        assertEquals("Add to favourites", detail.favouriteButton.getText().toString());
    }

    @Test
    public void aLongPressOrTheFavouriteKeyAddsAndRemovesAFavourite() throws Exception {
        MoviesOneActivity movies = openFromHome();
        longPress(movies, 1);
        assertEquals("Do you want to add Speed to the favourites?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fav_text)).getText().toString());
        press(R.id.dialog_okay);
        assertEquals(Arrays.asList(AppConstants.serverUrl + "102"), MoviesOneActivity.favouritesStore.getVodFavourites());
        // After the okay, the grid's child view for Speed shows its favourite icon.
        assertEquals(View.VISIBLE, movies.movieGrid.getChildAt(1).findViewById(R.id.fav_icon).getVisibility());

        movies.movieGrid.setSelection(1);
        // The favourite key acts on the selected movie, so the selection must be applied before
        // the key press.
        shadowOf(Looper.getMainLooper()).idle();
        movies.onKeyDown(AppConstants.favouriteKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, AppConstants.favouriteKeyCode));
        assertTrue(MoviesOneActivity.favouritesStore.getVodFavourites().isEmpty());
        assertFalse(FavouriteState.favouriteIds.contains("102"));
    }

    /**
     * Only entries that start with this server's address and name a known movie are listed, so 103
     * shows while the other server's 101 and the unknown 999 do not. With an empty list the
     * counter still reads 1 as its position: "1 / 0".
     */
    @Test
    public void theFavouritesCategoryListsThisServersFavouritesAndALongPressRemovesOne() throws Exception {
        MoviesOneActivity movies = openFromHome();
        MoviesOneActivity.favouritesStore.addVodFavourite(AppConstants.serverUrl + "103");
        MoviesOneActivity.favouritesStore.addVodFavourite("http://other.server" + "101");
        MoviesOneActivity.favouritesStore.addVodFavourite(AppConstants.serverUrl + "999");
        category(movies, 1);
        assertEquals(Arrays.asList("Airplane"), shown(movies));

        longPress(movies, 0);
        press(R.id.dialog_okay);
        assertTrue(shown(movies).isEmpty());
        assertEquals("1 / 0", movies.countText.getText().toString());
        assertFalse(MoviesOneActivity.favouritesStore.getVodFavourites().contains(AppConstants.serverUrl + "103"));
    }

    /**
     * History is written after the screen opens, so the History category must read it when chosen.
     * 103 was added last and so comes first; the other server's 102 is left out.
     */
    @Test
    public void historyListsWatchedMoviesNewestFirstAndALongPressDeletesOne() throws Exception {
        HistoryDatabase history = new HistoryDatabase(RuntimeEnvironment.getApplication());
        MoviesOneActivity movies = openFromHome();
        history.addVodHistory(AppConstants.serverUrl + "101");
        history.addVodHistory("http://other.server" + "102");
        history.addVodHistory(AppConstants.serverUrl + "103");
        category(movies, 2);
        assertEquals(Arrays.asList("Airplane", "Heat"), shown(movies));

        longPress(movies, 0);
        // dialog_no keeps the entry; only dialog_yes removes it.
        press(R.id.dialog_no);
        assertEquals(2, shown(movies).size());
        longPress(movies, 0);
        press(R.id.dialog_yes);
        assertEquals(Arrays.asList("Heat"), shown(movies));
        assertEquals("1 / 1", movies.countText.getText().toString());
    }

    @Test
    public void searchFiltersAllMoviesByName() throws Exception {
        MoviesOneActivity movies = openFromHome();
        movies.searchButton.performClick();
        // The dialog is kept before the empty search so its text field can be filled afterwards;
        // the empty search leaves the list as it was.
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(R.id.search_ok_button);
        assertEquals("No text to search for", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Heat", "Speed"), shown(movies));

        ((EditText) dialog.findViewById(R.id.search_et)).setText("DAY");
        press(R.id.search_ok_button);
        // "DAY" finds "Groundhog Day" although it belongs to Comedy, not the category on screen,
        // so the search covers all movies and ignores case.
        assertEquals(Arrays.asList("Groundhog Day"), shown(movies));
        assertEquals("1 / 1", movies.countText.getText().toString());
    }

    @Test
    public void aCategoryChosenBeforeTheLastOneHasLoadedLeavesNoMoviesBehind() throws Exception {
        MoviesOneActivity movies = openFromHome();
        List<Runnable> loads = new ArrayList<>();
        // Queues each background load instead of running it, so two category loads can be pending
        // at the same time.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        category(movies, 4);
        category(movies, 3);
        // Runs the queued loads in the order they were started, Comedy's then Action's; the list
        // must then hold only Action's two movies, not a mix of both.
        for (Runnable load : loads) {
            load.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Heat", "Speed"), shown(movies));
        assertEquals("1 / 2", movies.countText.getText().toString());
    }

    @Test
    public void theSortDialogOrdersByDateRatingAndName() throws Exception {
        MoviesOneActivity movies = openFromHome();
        category(movies, 0);
        // The All category loads in the background; the test waits until all five movies are in.
        Waits.until(() -> MoviesOneActivity.movieList.size() == 5);
        assertEquals("1 / 5", movies.countText.getText().toString());

        int[] boxes = {R.id.p2_checkbox, R.id.p3_checkbox, R.id.p4_checkbox, R.id.p5_checkbox};
        // The third order runs A to Z and the fourth Z to A by name.
        List<List<String>> orders = Arrays.asList(
                Arrays.asList("Late Night", "Speed", "Airplane", "Heat", "Groundhog Day"),
                Arrays.asList("Heat", "Groundhog Day", "Airplane", "Speed", "Late Night"),
                Arrays.asList("Airplane", "Groundhog Day", "Heat", "Late Night", "Speed"),
                Arrays.asList("Speed", "Late Night", "Heat", "Groundhog Day", "Airplane"));
        for (int i = 0; i < boxes.length; i++) {
            // Reopens the sort dialog for each choice, since press clicks a box in the latest
            // dialog.
            movies.sortButton.performClick();
            press(boxes[i]);
            assertEquals(orders.get(i), shown(movies));
        }
    }

    @Test
    public void anAdultCategoryAsksForTheParentalPin() throws Exception {
        MoviesOneActivity movies = openFromHome();
        // Position 5 is "Adult Movies"; it shows a PIN dialog and leaves the list empty until the
        // correct PIN is given.
        category(movies, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pin = dialog.findViewById(R.id.lock_et);
        assertNotNull(pin);
        assertTrue(shown(movies).isEmpty());

        press(R.id.lock_ok_button);
        assertEquals("The field cannot be empty", ShadowToast.getTextOfLatestToast());
        // A PIN taken to differ from AppConstants.parentalPin; it must be refused and must leave
        // the list empty.
        pin.setText("1234");
        press(R.id.lock_ok_button);
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(movies).isEmpty());

        pin.setText(AppConstants.parentalPin);
        press(R.id.lock_ok_button);
        assertEquals(Arrays.asList("Late Night"), shown(movies));
        // The correct PIN loads the category's one movie and closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
