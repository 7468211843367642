/*
 * Shows a doorkeeper's reader serial, partly masked, above a table with one row per badge; each
 * row's icon and label are picked from the badge's first letter. onCreate reads the string array
 * "badges" and the string "reader" from the launch extras. It inflates item_badge for each badge
 * and inserts the rows, in array order, after the table's first child. The finish button behaves
 * like back.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class AddDoorKeeperAccesoriesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * These row views are reassigned for each badge, so after onCreate they refer to the last row
     * only.
     */
    private TextView textReaderOcsn;
    private TextView tagText;
    private TextView tagOcsn;
    private TableLayout tableLayout;
    private ImageView tagImage;
    /**
     * Defaults that onCreate replaces with the values from the launch extras.
     */
    private String[] badges = new String[0];
    private String reader = "";

    /**
     * The extras must hold "badges" and "reader". Neither start() overload below adds them, so
     * callers must build their own intent; opened without them, the screen closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b == null) {
            finish();
            return;
        }
        // Precondition: both extras are present and non-null, since the masking and the badge loop
        // below use them without checks.
        badges = b.getStringArray("badges");
        reader = b.getString("reader");
        tableLayout = findViewById(R.id.accessoriesTable);

        textReaderOcsn = findViewById(R.id.textReaderOcsn);
        // Keeps characters 3 to 14, puts "***" in front and "**" after them, and drops everything
        // else; reader must be at least 15 characters long. Example: a 16-character value is shown
        // as 17 characters: "***", then 12 kept characters, then "**".
        reader = "***" + reader.substring(3, 15) + "**";
        textReaderOcsn.setText(reader);
        // position is 1 for the first badge, so rows go in after the child at index 0 of the table
        // and keep the array's order.
        int position = 0;
        for(String badge : badges){
            position++;
            LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row's children are read by index, so item_badge must hold the image at 0, the
            // label at 1 and the serial at 2.
            TableRow tableRow = (TableRow) inflater.inflate(R.layout.item_badge, null);
            tagImage = (ImageView) tableRow.getChildAt(0);
            tagText = (TextView) tableRow.getChildAt(1);
            tagOcsn = (TextView) tableRow.getChildAt(2);
            // Each badge must be non-empty. The first letter picks the icon: E to J badge, K to P
            // and Y bracelet, Q and R card, anything else keypad code. Example: "Q123" gets the
            // card icon and the tag label.
            String badgePrefix = badge.substring(0, 1);
            switch (badgePrefix) {
                case "E":
                case "F":
                case "G":
                case "H":
                case "I":
                case "J":
                    tagImage.setImageResource(R.drawable.badge);
                    tagText.setText(R.string.tag);
                    tagOcsn.setText(" " + badge);
                    break;
                case "K":
                case "L":
                case "M":
                case "N":
                case "O":
                case "P":
                case "Y":
                    tagImage.setImageResource(R.drawable.bracelet);
                    tagText.setText(R.string.tag);
                    tagOcsn.setText(" " + badge);
                    break;
                case "Q":
                case "R":
                    tagImage.setImageResource(R.drawable.card);
                    tagText.setText(R.string.tag);
                    tagOcsn.setText(" " + badge);
                    break;
                default:
                    tagImage.setImageResource(R.drawable.code);
                    tagText.setText(R.string.keypad_text);
                    // Keypad entries are shown without the leading space that tag entries get.
                    tagOcsn.setText("" + badge);
                    break;
            }
            tableLayout.addView(tableRow, position);
        }
    }

    public static void start(StartActivityInterface activity) {
        Intent intent = new Intent(activity.getContextSimple(), AddDoorKeeperAccesoriesActivity.class);
        activity.startActivitySimple(intent);
    }

    /**
     * Same as the overload above, but started for a result; nothing in this screen calls
     * setResult.
     */
    public static void start(StartActivityInterface activity, int requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), AddDoorKeeperAccesoriesActivity.class);

        activity.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.doorkeeper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_accessories;
    }

    @OnClick(R.id.btn_finish)
    void onFinishClick() {
        onBackPressed();
    }
}
