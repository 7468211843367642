/*
 * Shows a list of six help topics below a header row; tapping a topic opens a web address chosen
 * by the device language in BrowserActivity. Each row's title, its icon and its entry in every
 * urls_* array share one index, so the arrays must stay in the same order and length as the titles
 * built in configureView. The header takes ListView position 0, so the click handler subtracts one
 * before indexing the array that getURLs picks at click time. An empty entry means that row has
 * nothing to open in that language.
 */
package com.welvalor.somfy.view.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.browser.BrowserActivity;

import java.util.Locale;

public class HelpFragment extends BaseFragment {
    /**
     * Set by HelpFragment_ViewBinding from the view with id listHelp; configureView dereferences
     * it, so it must be bound before onViewCreated runs.
     */
    @BindView(R.id.listHelp)
    ListView listHelp;

    /**
     * Entry k is the target for the k-th title in configureView; a row is opened only when its
     * entry is non-empty.
     */
    String [] urls_fr = new String[]{
            "https://helpcenter.example/hc/fr",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "",
            "https://www.vendor-fr.example/support/videos/serrure-connectee",
            "",
            "https://bit.ly/2BfEzTv"
    };

    /**
     * Also returned for every language code that getURLs does not match.
     */
    String [] urls_en = new String[]{
            "https://helpcenter.example/hc/en",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "https://shop.vendor-uk.example/",
            "",
            "http://forum.vendor-uk.example/",
            "https://www.vendor-uk.example/contact-us"
    };

    String [] urls_de = new String[]{
            "https://helpcenter.example/hc/de",
            "https://www.vendor-download-de.example/?post_type%5B%5D=wpdmpro&s=smart",
            "https://www.vendor-download-de.example/?post_type%5B%5D=wpdmpro&s=smart",
            "",
            "https://www.vendor-forum-de.example",
            "privatkunden@vendor.example"
    };

    /**
     * Returned for both "cs" and "cz".
     */
    String [] urls_cz = new String[]{
            "https://helpcenter.example/hc/cz",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "",
            "",
            "https://www.vendor-cz.example/kontakt/navstivte-nas",
            "https://www.vendor-cz.example/kontakt/navstivte-nas"
    };

    String [] urls_pl = new String[]{
            "https://helpcenter.example/hc/pl",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "",
            "",
            "http://forum.vendor-pl.example/",
            "https://www.vendor-pl.example/kontakt-z-firma/napisz-do-nas"
    };

    String [] urls_bg = new String[]{
            "https://helpcenter.example/hc/bg",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "",
            "",
            "https://www.vendor-bg.example/",
            "https://www.vendor-bg.example/"
    };

    String [] urls_es = new String[]{
            "https://helpcenter.example/hc/es",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "https://www.vendor-es.example/asistencia/manuales-instrucciones/cerradura-conectada",
            "",
            "http://forum.vendor-es.example/",
            "https://www.vendor-es.example/asistencia/atencion-al-consumidor"
    };

    /**
     * Returned for both "el" and "gr".
     */
    String [] urls_gr = new String[]{
            "https://helpcenter.example/hc/gr",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "",
            "",
            "https://www.vendor-gr.example/",
            "https://www.vendor-gr.example/quote"
    };

    String [] urls_nl = new String[]{
            "https://helpcenter.example/hc/nl",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "https://shop.vendor-nl.example/slim-deurslot",
            "https://shop.vendor-nl.example/slim-deurslot",
            "http://forum.vendor-nl.example/",
            "https://www.vendor-nl.example/contact/contactform"
    };

    String [] urls_it = new String[]{
            "https://helpcenter.example/hc/it",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "https://www.vendor-it.example/supporto/documenti-prodotti",
            "https://www.youtube.com/watch?v=CugyWcKaBE8",
            "http://forum.vendor-it.example/",
            "http://forum.vendor-it.example/"
    };

    String [] urls_sk = new String[]{
            "https://helpcenter.example/hc/sk",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "",
            "",
            "https://www.vendor-cz.example/kontakt/navstivte-nas",
            "https://www.vendor-cz.example/kontakt/navstivte-nas"
    };

    String [] urls_pt = new String[]{
            "https://helpcenter.example/hc/pt",
            "https://documents.partner.example/Liste_Smartphones.pdf",
            "https://shop.vendor-uk.example/",
            "",
            "http://forum.vendor-uk.example/",
            "https://www.vendor-pt.example/asistencia/consultar-a-firma/"
    };

    /**
     * Takes no arguments and sets no Bundle; everything the fragment shows is built in
     * configureView.
     */
    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because listHelp only exists once the view has been
        // inflated and bound.
        configureView();
    }


    @Override
    protected int getLayoutRes() {
        // This layout must contain a ListView with id listHelp, or the required lookup in
        // HelpFragment_ViewBinding fails.
        return R.layout.fragment_help;
    }

    /**
     * Matches Locale.getLanguage(), a lowercase ISO 639 code: a device set to Czech reports "cs"
     * and gets urls_cz, and one reporting "sv" falls through to urls_en. Because it is called on
     * each click, a language change is picked up on the next tap.
     */
    private String [] getURLs() {
        switch (Locale.getDefault().getLanguage()) {
            case "fr":
                return urls_fr;
            case "de":
                return urls_de;
            case "pl":
                return urls_pl;
            case "bg":
                return urls_bg;
            case "cs":
            case "cz":
                return urls_cz;
            case "el":
            case "gr":
                return urls_gr;
            case "es":
                return urls_es;
            case "it":
                return urls_it;
            case "nl":
                return urls_nl;
            case "sk":
                return urls_sk;
            case "pt":
                return urls_pt;
            case "en":
            default:
               return urls_en;
        }
    }

    private void configureView() {
        // Titles in row order; index k here pairs with icons[k] and with entry k of each urls_*
        // array.
        String [] objects = {
                getString(R.string.help_section_2),
                getString(R.string.help_section_3),
                getString(R.string.help_section_5),
                getString(R.string.help_section_6),
                getString(R.string.help_section_9),
                getString(R.string.help_section_10)};
        // ItemAdapter reads icons[position] for each title, so this array needs at least as many
        // entries as objects.
        int [] icons = {
                R.mipmap.entry_2,
                R.mipmap.entry_3,
                R.mipmap.entry_5,
                R.mipmap.entry_6,
                R.mipmap.entry_9,
                R.mipmap.entry_10};
        ItemAdapter adapter = new ItemAdapter(getContext(),R.layout.item_help,objects, icons);
        listHelp.setAdapter(adapter);
        // The header occupies ListView position 0, which shifts the six topic rows to positions 1
        // to 6.
        View headerView = getLayoutInflater().inflate(R.layout.help_header_list,null);
        if(headerView != null) {
            listHelp.addHeaderView(headerView);
        }

        // Position i counts the header row, so i runs from 0 to 6 here.
        listHelp.setOnItemClickListener((adapterView, view, i, l) -> {
            if (i == 0){
                // cabecera
                return;
            } else {
                // urls
                String [] urls = getURLs();
                // Maps the row back to its array index: tapping the third topic gives i = 3, which
                // reads urls[2].
                String url = urls[i-1];
                // An empty entry is a row with no page in this language: it opens nothing.
                if(url != null && url.length() > 0) {
                    BrowserActivity.start(getActivity(),url);
                }
            }
        });
    }

    /**
     * Builds each row from the parallel title and icon arrays; ArrayAdapter derives the row count
     * from the titles passed to super.
     */
    private class ItemAdapter extends ArrayAdapter<String> {
        private String [] objects;
        private int [] icons;

        public ItemAdapter(Context context, int layoutId,  String[] objects, int[] icons) {
            // Passing objects to super makes getCount equal objects.length, which keeps every
            // position inside both arrays.
            super(context,layoutId, objects);
            this.objects = objects;
            this.icons = icons;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View cell = convertView;

            // Reuses a recycled row when the list offers one and inflates item_help only when it
            // does not.
            if (cell == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cell = inflater.inflate(R.layout.item_help, null);
            }

            String object = objects[position];
            int icon = icons[position];


            // Text and icon are set only for a non-null title, and each view lookup is
            // null-checked, so a layout without either view still renders.
            if(object != null) {
                TextView text = cell.findViewById(R.id.text1);
                ImageView iconHelpImageView = cell.findViewById(R.id.iconHelp);
                if(text != null) {
                    text.setText(object);
                }
                if(iconHelpImageView != null) {
                    iconHelpImageView.setImageResource(icon);
                }
            }

            return cell;
        }
    }
}
