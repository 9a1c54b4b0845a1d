/*
 * Shows a searchable list of countries and dialing codes, taken from the hot and other lists of an
 * SmsCountryCode, with section header rows mixed in as CountryCode entries whose type is 1. The
 * full list, built at construction and again on an empty query, puts a header before each of the
 * two groups. The Filter from getFilter keeps the entries that match the query and, when anything
 * matches, puts a header stating the match count in front; publishing the result replaces the
 * adapter's data. getItemViewType returns each entry's type, and onCreateViewHolder uses it to
 * choose the header or item holder, each coloured by the theme value.
 */
package com.netease.uu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.ps.framework.core.BaseListAdapter;
import com.netease.ps.framework.core.BaseViewHolder;
import com.netease.uu.R;
import com.netease.uu.model.CountryCode;
import com.netease.uu.model.SmsCountryCode;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseListAdapter<CountryCode, BaseViewHolder<CountryCode>> implements Filterable {

    /**
     * Holds both country groups; buildCountryList and every filter pass read its lists again, so
     * results follow whatever those lists hold at that moment.
     */
    private SmsCountryCode smsCountryCode;
    private Context context;
    /**
     * Read by each holder's constructor, so a holder's styling is fixed when it is created.
     */
    private int theme;

    public CountryAdapter(Context context, int theme, SmsCountryCode smsCountryCode) {
        // Starts empty so setData can install the built rows once the fields that buildCountryList
        // reads have been assigned.
        super(new ArrayList<>());
        this.context = context;
        this.theme = theme;
        this.smsCountryCode = smsCountryCode;
        setData(buildCountryList());
    }

    // type 1 marks a section header row
    private CountryCode createHeaderItem(String country) {
        // Headers reuse the CountryCode model with only type and country set; the header holder
        // shows country as its title.
        CountryCode cc = new CountryCode();
        cc.type = 1;
        cc.country = country;
        return cc;
    }

    /**
     * Both source lists must be non-null for addAll. Example: 3 hot and 40 other entries give 45
     * rows, with headers at positions 0 and 4.
     */
    private List<CountryCode> buildCountryList() {
        List<CountryCode> hotCountryCodeList = smsCountryCode.hotCountryCodeList;
        List<CountryCode> otherCountryCodeList = smsCountryCode.otherCountryCodeList;

        List<CountryCode> countryList = new ArrayList<>();
        countryList.add(createHeaderItem(context.getString(R.string.hot_countries_regions)));
        countryList.addAll(hotCountryCodeList);

        countryList.add(createHeaderItem(context.getString(R.string.other_countries_regions)));
        countryList.addAll(otherCountryCodeList);

        return countryList;
    }

    @Override
    public BaseViewHolder<CountryCode> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is the entry's type from getItemViewType: 1 inflates the header layout, and any
        // other value inflates the item layout.
        if (viewType == 1) {
            View view = inflater.inflate(
                    R.layout.item_country_code_select_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_country_code_select, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<CountryCode> filteredCountryList = new ArrayList<>();

                // An empty query restores the full list with both section headers.
                if (charSequence.length() == 0) {
                    filteredCountryList = buildCountryList();
                } else {
                    List<CountryCode> hotCountryCodeList = smsCountryCode.hotCountryCodeList;
                    List<CountryCode> otherCountryCodeList = smsCountryCode.otherCountryCodeList;

                    // Hot matches come before other matches, and no section headers are kept; an
                    // entry present in both lists is added twice.
                    for (CountryCode cc : hotCountryCodeList) {
                        if (cc.match(charSequence)) {
                            filteredCountryList.add(cc);
                        }
                    }

                    for (CountryCode cc : otherCountryCodeList) {
                        if (cc.match(charSequence)) {
                            filteredCountryList.add(cc);
                        }
                    }

                    // No matches leave the list empty with no header. The header is inserted after
                    // counting, so 4 matches give a title formatted for 4 and a 5-row list.
                    if (!filteredCountryList.isEmpty()) {
                        String title = context.getResources().getQuantityString(R.plurals.search_results,
                                filteredCountryList.size(), filteredCountryList.size());
                        filteredCountryList.add(0, createHeaderItem(title));
                    }
                }

                FilterResults results = new FilterResults();
                results.count = filteredCountryList.size();
                results.values = filteredCountryList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // values is always the list built in performFiltering, so the cast holds.
                List<CountryCode> countryList = (List<CountryCode>) filterResults.values;
                setData(countryList);
            }
        };
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers made by createHeaderItem report type 1; the entry's own type decides which
        // holder it gets.
        CountryCode cc = (CountryCode) getItem(position);
        return cc.type;
    }

    /**
     * Colours and background are set once per holder in the constructor, not in bind.
     */
    class ItemViewHolder extends BaseViewHolder<CountryCode> {
        @BindView(R.id.country)
        TextView country;

        @BindView(R.id.code)
        TextView code;

        ItemViewHolder(View itemView) {
            super(itemView);

            // theme 1 is the dark theme
            if (theme == 1) {
                country.setTextColor(Color.WHITE);
                code.setTextColor(Color.parseColor("#FF00D2C4"));
                this.itemView.setBackgroundResource(R.drawable.bg_country_code_item_dark);
            } else {
                country.setTextColor(Color.BLACK);
                code.setTextColor(Color.parseColor("#9940424D"));
                this.itemView.setBackgroundResource(R.drawable.bg_country_code_item_light);
            }
        }

        @Override
        public void bind(CountryCode cc) {
            country.setText(cc.country);
            // A code of 44 is shown as +44.
            code.setText(String.format("+%s", cc.code));
        }
    }

    /**
     * Styled once at creation, like the item holder; bind only sets the title.
     */
    class HeaderViewHolder extends BaseViewHolder<CountryCode> {
        @BindView(R.id.title)
        TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);

            // theme 1 is the dark theme
            if (theme == 1) {
                title.setTextColor(Color.parseColor("#A3EBEDFF"));
                this.itemView.setBackgroundColor(Color.parseColor("#FF121638"));
            } else {
                title.setTextColor(Color.parseColor("#9940424D"));
                this.itemView.setBackgroundColor(Color.parseColor("#FFF2F3F7"));
            }
        }

        @Override
        public void bind(CountryCode cc) {
            title.setText(cc.country);
        }
    }
}
