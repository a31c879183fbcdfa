/*
 * Changes the parental PIN after two checks. The typed old PIN must equal
 * AppConstants.parentalPin, and the trimmed new PIN must not be empty. On success, the new PIN is
 * written under "parental_pin" in "Preferences", the in-memory copy is updated, and both fields
 * are cleared.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page that changes the parental PIN: the old PIN first, then a new one that is not
 * empty.
 */
public class ParentalControlFragment extends Fragment {

    public EditText oldPin;
    public EditText newPin;
    public Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_control, container, false);
        oldPin = view.findViewById(R.id.old_pin);
        newPin = view.findViewById(R.id.new_pin);
        saveButton = view.findViewById(R.id.save_pin_btn);
        oldPin.setOnKeyListener(new ClearCacheKeyListener(this));
        saveButton.setOnKeyListener(new ClearCacheKeyListener(this));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = newPin.getText().toString().trim();
                // The old PIN is compared untrimmed, while the new one is trimmed. Either failed
                // check shows the same wrong-PIN toast; for example, a correct old "0000" with a
                // blank new PIN is still rejected.
                if (!oldPin.getText().toString().equals(AppConstants.parentalPin) || pin.isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
                    return;
                }
                getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
                        .putString("parental_pin", pin).commit();
                // Updating the static as well lets other screens see the new PIN now, without
                // waiting for AppConstants.load to read the preference again.
                AppConstants.parentalPin = pin;
                oldPin.setText("");
                newPin.setText("");
                Toast.makeText(getActivity(), getResources().getString(R.string.pin_changed), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    /**
     * Needs onCreateView to have set oldPin first.
     */
    public void focusContent() {
        oldPin.requestFocus();
    }
}
