/*
 * Toggles the current channel's favourite state in the activity's favouritesDb, passing the
 * channel string given at construction with every store call, then updates the button text and
 * shows a long toast. Nothing happens when the activity has no current channel. In the favourites
 * category a click always removes the channel and calls refreshFavouriteChannels; elsewhere the
 * stored names decide between removing and adding, followed by onFavouritesChanged("yes"). Any
 * exception is printed and swallowed.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.dalvaria.meplayerib4k.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.rgvip.ibo4k.R;

public class ExoNormalFavouriteClickListener implements View.OnClickListener {

    public final TvBoxExoNormalTvPlayerActivity activity;
    /**
     * Passed as the second argument of every favouritesDb call in onClick, including the
     * getChannelNames lookup.
     */
    public final String channel;

    public ExoNormalFavouriteClickListener(TvBoxExoNormalTvPlayerActivity activity, String channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        try {
            Toast aToast;
            if(activity.currentChannel!=null)
            {
                if(activity.isFavouritesCategory) {
                    activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                    activity.favouritesDb.removeChannel(activity.currentChannel, channel);
                    // Only this branch refreshes the favourites; the other branch calls
                    // onFavouritesChanged instead.
                    activity.refreshFavouriteChannels();
                    aToast = Toast.makeText(activity.getBaseContext(), activity.currentChannel.name +
                            activity.getResources().getString(R.string.removed_from_favourites), Toast
                            .LENGTH_LONG);
                    aToast.show();


                }
                else
                {
                    // Membership is decided by name: the current channel's name is looked up among
                    // the names returned for this listener's channel string.
                    if (activity.favouritesDb.getChannelNames(channel).contains(activity.currentChannel.name)) {

                        activity.favouritesDb.removeChannel(activity.currentChannel, channel);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                        aToast = Toast.makeText(activity.getBaseContext(), activity.currentChannel.name +
                                activity.getResources().getString(R.string.removed_from_favourites), Toast
                                .LENGTH_LONG);


                    } else {
                        activity.favouritesDb.addChannel(activity.currentChannel, channel);
                        activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                        aToast = Toast.makeText(activity.getBaseContext(), activity.currentChannel.name +
                                activity.getResources().getString(R.string.added_to_favourites), Toast
                                .LENGTH_LONG);
                    }
                    aToast.show();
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
