/*
 * Toggles the current channel's favourite state in the static favouritesDb of the activity class,
 * storing keys made of AppConstants.favouritesPrefix followed by the channel name. In the
 * favourites category a click always removes the channel and rebuilds both
 * activity.favouriteChannels and FavouriteState.favouriteChannelNames from the stored keys, then
 * refreshes the channel list. In other categories the key's presence decides between removing and
 * adding, followed by onFavouritesChanged("yes"). Each path updates the button text and shows a
 * long toast; nothing happens without a current channel, and exceptions are printed and swallowed.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import app.fragments.AppConstants;
import app.fragments.FavouriteState;
import app.fragments.model.ChannelItem;

import com.dalvaria.meplayerib4k.LiveTv.M3uTvBoxVlcTvPlayerActivity;
import com.rgvip.ibo4k.R;

import java.util.Vector;

public class VlcFavouriteClickListener implements View.OnClickListener {

    public final M3uTvBoxVlcTvPlayerActivity activity;

    public VlcFavouriteClickListener(M3uTvBoxVlcTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Toast aToast;
            if(activity.currentChannel!=null)
            {
                if(activity.isFavouritesCategory) {
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    // For a channel named News the key is favouritesPrefix immediately followed by
                    // News, the same form that is checked and added below.
                    M3uTvBoxVlcTvPlayerActivity.favouritesDb.removeFavourite(AppConstants.favouritesPrefix + activity.currentChannel.name);
                    // Both lists are cleared before the rebuild so that they hold only what the
                    // store holds after the removal.
                    activity.favouriteChannels.clear();
                    FavouriteState.favouriteChannelNames.clear();
                    Vector<String> arr = M3uTvBoxVlcTvPlayerActivity.favouritesDb.getFavourites();
                    String a;
                    for (int i = 0; i < arr.size(); i++) {
                        a = arr.get(i);
                        // Keys without the prefix are skipped; for the rest, the prefix is cut off
                        // to get the channel name.
                        if (a.startsWith(AppConstants.favouritesPrefix)) {

                            // Names missing from ChannelItem.channelsByName are dropped: with
                            // stored keys prefix+News and prefix+Gone, where only News is a known
                            // channel, both lists end up holding just News.
                            if (ChannelItem.channelsByName.get(a.substring(AppConstants.favouritesPrefix.length())) != null) {
                                activity.favouriteChannels.add(ChannelItem.channelsByName.get(a.substring(AppConstants.favouritesPrefix.length())));
                                FavouriteState.favouriteChannelNames.add(ChannelItem.channelsByName.get(a.substring(AppConstants.favouritesPrefix.length())).name);
                            }
                        }
                    }
                    // The adapter is notified after the rebuild so that the list redraws from the
                    // new favouriteChannels.
                    activity.channelsAdapter.notifyDataSetChanged();
                    activity.channelsListView.invalidate();
                    activity.channelsLayout.clearFocus();

                    aToast = Toast.makeText(activity.getBaseContext(), activity.currentChannel.name +
                            activity.getResources().getString(R.string.removed_from_favourites), Toast
                            .LENGTH_LONG);
                    aToast.show();


                }
                else
                {
                    // The full prefixed key is searched in the vector of all stored favourites.
                    if (M3uTvBoxVlcTvPlayerActivity.favouritesDb.getFavourites().contains(AppConstants.favouritesPrefix + activity.currentChannel.name)) {

                        M3uTvBoxVlcTvPlayerActivity.favouritesDb.removeFavourite(AppConstants.favouritesPrefix + activity.currentChannel.name);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                        aToast = Toast.makeText(activity.getBaseContext(), activity.currentChannel.name +
                                activity.getResources().getString(R.string.removed_from_favourites), Toast
                                .LENGTH_LONG);


                    } else {
                        M3uTvBoxVlcTvPlayerActivity.favouritesDb.addFavourite(AppConstants.favouritesPrefix + activity.currentChannel.name);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                        aToast = Toast.makeText(activity.getBaseContext(), activity.currentChannel.name +
                                activity.getResources().getString(R.string.added_to_favourites), Toast
                                .LENGTH_LONG);
                    }
                    aToast.show();
                    // Only this branch calls onFavouritesChanged; the favourites-category branch
                    // rebuilds its lists directly instead.
                    activity.onFavouritesChanged("yes");
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
