/*
 * Screen for adding a tag, either by typing its code or, when the launcher passed a list, by
 * picking one of the listed tags. onCreate reads the launch extras, settingView arranges the
 * layout from them and from the app mode, and the save button sends the validated code to the
 * presenter, whose answer comes back through openerAdded. A picked tag and a newly added one end
 * the same way. If the user-assign extra is present, the tag goes back to the caller as a
 * TagDataView; otherwise AssignTagKeyringActivity opens, and its result closes this screen.
 */
package com.welvalor.somfy.view.tags.addtag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.Tag;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.tags.TagDataView;
import com.welvalor.somfy.view.tags.TagsAdapter;
import com.welvalor.somfy.view.tags.assignkeyring.AssignTagKeyringActivity;

import java.util.ArrayList;
import java.util.List;

public class AddTagActivity extends BaseMVPActivity<AddTagView, AddTagPresenter> implements AddTagView, TagsAdapter.TagsClickedListener {

    private static final String EXTRA_OPENERS_LIST = "EXTRA_OPENERS_LIST";
    private static final String EXTRA_USER_ASSIGN ="EXTRA_USER_ASSIGN";
    /**
     * Request codes matched in onActivityResult; ASSIGN_TAG_REQUEST is also the code passed to
     * AssignTagKeyringActivity.
     */
    private static final int CAMERA_READER_REQUEST = 1001;
    private static final int ASSIGN_TAG_REQUEST= 1002;

    /**
     * Result-intent key under which a TagDataView is returned to a caller that launched this
     * screen with a user.
     */
    public static String NEW_OPENER_ASSIGN = "NEW_OPENER_ASSIGN";


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tagCodeText)
    EditText tagCodeText;

    @BindView(R.id.addTagTitle)
    TextView addTagTitle;

    @BindView(R.id.newTagTitle)
    TextView newTagTitle;

    @BindView(R.id.availableTaglayout)
    LinearLayout availableTaglayout ;


    @BindView(R.id.listTags)
    RecyclerView listTags;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;

    @BindView(R.id.contentAddTagLayout)
    LinearLayout contentAddTagLayout;

    @BindView(R.id.saveButton)
    Button saveButton;

    private AddTagComponent component;

    /**
     * True while an add request is running; addOpener checks it to block further save clicks.
     */
    boolean isLoading = false;

    /**
     * Tags from the launch intent, null when no list was passed; a non-empty list switches
     * settingView to the pick-from-list layout.
     */
    ArrayList<? extends Tag> tags = null;

    /**
     * Set when the launch intent carried any user string, even an empty one; it decides whether a
     * chosen tag is returned or sent on to keyring assignment.
     */
    private boolean isUserToAssign = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate so tags and isUserToAssign are already set for
        // whatever the base onCreate runs.
        Intent myIntent = getIntent();
         tags = myIntent.getParcelableArrayListExtra(EXTRA_OPENERS_LIST);
        String user =  myIntent.getStringExtra(EXTRA_USER_ASSIGN);
        isUserToAssign = user != null;

        super.onCreate(savedInstanceState);

    }

    public static void start(StartActivityInterface caller) {
        Intent intent = new Intent(caller.getContextSimple(), AddTagActivity.class);
        caller.startActivitySimple(intent);
    }


    public static void start(StartActivityInterface caller, int requesCode) {
        Intent intent = new Intent(caller.getContextSimple(), AddTagActivity.class);
        caller.startActivityForResultSimple(intent, requesCode);
    }


    /**
     * Only the start overloads that take a user put EXTRA_USER_ASSIGN into the intent; with the
     * others it is absent, so isUserToAssign stays false.
     */
    public static void start(StartActivityInterface caller, String user, int requesCode) {
        Intent intent = new Intent(caller.getContextSimple(), AddTagActivity.class);
        intent.putExtra(EXTRA_USER_ASSIGN, user);
        caller.startActivityForResultSimple(intent, requesCode);
    }


    public static void start(StartActivityInterface caller, ArrayList<TagDataView> tags, int requesCode) {
        Intent intent = new Intent(caller.getContextSimple(), AddTagActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_OPENERS_LIST, tags);
        caller.startActivityForResultSimple(intent, requesCode);
    }

    public static void start(StartActivityInterface caller, ArrayList<TagDataView> tags, String user, int requesCode) {
        Intent intent = new Intent(caller.getContextSimple(), AddTagActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_OPENERS_LIST, tags);
        intent.putExtra(EXTRA_USER_ASSIGN, user);
        caller.startActivityForResultSimple(intent, requesCode);
    }

    @Override
    public AddTagPresenter createPresenter(){
        // component is set only in initializeDependencyInjector, so that must run before this is
        // called.
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAddTagComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_tag;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        tagCodeText.setFocusable(true);
        tagCodeText.setFocusableInTouchMode(true);

        // With, for example, three tags, the title becomes new_key, the list shows under
        // newTagTitle and focus goes to the container rather than the code field; with null or an
        // empty list, only the code field gets focus.
        if (tags != null && tags.size() > 0){
            getSupportActionBar().setTitle(getString(R.string.new_key));
            contentAddTagLayout.requestFocus();
            addTagTitle.setVisibility(View.GONE);
            newTagTitle.setVisibility(View.VISIBLE);
            availableTaglayout.setVisibility(View.VISIBLE);

            TagsAdapter adapter = new TagsAdapter(this,this,false,false);

            listTags.setAdapter(adapter);
            listTags.setLayoutManager(new LinearLayoutManager(this));

            listTags.setAdapter(adapter);

            // Raw List cast because tags is a wildcard list of Tag subtypes.
            adapter.setItems((List) tags);

            adapter.notifyDataSetChanged();

        }else{
            tagCodeText.requestFocus();
        }

        // App mode 7 only lists the available tags, without manual code entry
        if (SomfyApp.getModeApp() == 7){
            // This block runs after the list branch, so in this mode its title and hidden views
            // override what that branch set; availableTaglayout keeps whatever visibility it
            // already had.
            getSupportActionBar().setTitle(getString(R.string.avaiable_tags));
            availableTaglayout.requestFocus();
            // Set the updated margins
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) availableTaglayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0); // left, top, right, bottom
            availableTaglayout.setLayoutParams(params);

            addTagTitle.setVisibility(View.GONE);
            newTagTitle.setVisibility(View.GONE);
            tagCodeText.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Any back press ends this screen with result code 16 and no data intent.
        setResult(16);
        super.onBackPressed();

    }

    @Override
    public void showAlert(String title, String alert) {
        super.showAlert(this,title, alert);
    }

    @Override
    public void isLoadingEnabled(boolean loading) {


        // The spinner and save button are always shown as opposites: true shows the spinner and
        // hides save.
        isLoading = loading;
        loadingLayout.setVisibility(loading?View.VISIBLE:View.GONE);
        saveButton.setVisibility(loading?View.GONE:View.VISIBLE);

    }

    @Override
    public void openerAdded(Opener opener, boolean isAdded, String error) {

        // On failure with a null error nothing is shown, so the only visible change is the loading
        // state ending.
        if (isAdded){
            Log.i("AddTagActivity", "OPENER ID: " + opener.getDeviceId());
            if (isUserToAssign) {
                Intent returnIntent = new Intent();
                TagDataView tagDataView = TagDataView.newInstance(opener);
                returnIntent.putExtra(NEW_OPENER_ASSIGN,tagDataView );
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }else {
                // This screen stays open here; the ASSIGN_TAG_REQUEST result in onActivityResult
                // is what finishes it.
                AssignTagKeyringActivity.start(this, opener.getDeviceId(), opener.getUserId(), ASSIGN_TAG_REQUEST);
            }
        }else{
            if (error != null)
                showAlert("Error", error);
        }

    }

    private boolean validateForm() {
        // The empty check comes first so an empty field gets the required-field message rather
        // than the checksum one; either failure puts the error and the focus on the field.
        if (tagCodeText.getText().length() == 0) {
            tagCodeText.setError(getString(R.string.this_field_is_required));
            tagCodeText.requestFocus();
            return false;

        }
        if (!UtilsMethods.isValidChecksumTag(tagCodeText.getText().toString())) {
            tagCodeText.setError(getString(R.string.ocr_serial_number_wrong_length));
            tagCodeText.requestFocus();
            return false;

        }

        return true;
    }

    @OnClick(R.id.saveButton)
    public void addOpener(){
        // Validation runs before the loading check, so a click during a request can still set
        // field errors but sends nothing.
        if (validateForm() && !isLoading){
            // Device type is always 0 when sent from this screen.
            presenter.addOpener(tagCodeText.getText().toString(),0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A camera reply without data, or without a CODE extra, leaves the field unchanged.
        if (requestCode == CAMERA_READER_REQUEST && data != null){
             String code = data.getStringExtra("CODE");
             if (code != null) {
                    tagCodeText.setText(code);
                    Log.d("AddTagActivity", "CODE: " + code);
            }

        }else if (requestCode == ASSIGN_TAG_REQUEST){
            // Any result from the keyring screen, whatever its resultCode, closes this one with
            // RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnOpenerClicked(View view, Tag tag) {


        // Same two outcomes as a successful openerAdded, but for a tag picked from the list, so no
        // add request is made here.
        if (isUserToAssign) {
            Intent returnIntent = new Intent();
            TagDataView tagDataView = TagDataView.newInstance(tag);
            returnIntent.putExtra(NEW_OPENER_ASSIGN,tagDataView );
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }else {
            AssignTagKeyringActivity.start(this, tag.getDeviceId(), tag.getUserId(), ASSIGN_TAG_REQUEST);
        }
    }




    @Override
    public void OnOptionsTagClicked(Tag userData) {

    }


}
