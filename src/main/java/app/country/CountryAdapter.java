/*
 * Feeds a list of Country entries to an AdapterView such as a spinner, and draws each row and
 * drop-down row as a flag image plus a name. Filtering reads a private snapshot of the full list
 * and keeps the names that contain the constraint, ignoring case, on Filter's worker thread. It
 * then swaps in the matching list and refreshes the views. getCount, getItem and getView all read
 * the current shown list, so their results change after each filter pass.
 */
package app.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private List<Country> countries;
    private List<Country> allCountries;
    private Filter filter = new CountryFilter();

    public CountryAdapter(Context applicationContext, List<Country> objects) {
        // The shown list starts as the caller's own list object; filtering later replaces this
        // reference and never edits that list.
        countries = objects;
        allCountries = new ArrayList<>();
        // Separate copy, so every filter pass starts from all countries even after the shown list
        // has shrunk.
        allCountries.addAll(objects);
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only once per inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.countries_spinner_item, parent, false);
            holder = new CountryViewHolder();
            holder.flag = (ImageView) convertView
                    .findViewById(R.id.countries_spinner_item_country);
            holder.name = (TextView) convertView
                    .findViewById(R.id.countries_spinner_item_name);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        holder.flag.setImageResource(countries.get(position).getFlagResId());
        holder.name.setText(countries.get(position).getName());

        return convertView;
    }

    static class CountryViewHolder {
        ImageView flag;
        TextView name;
    }

    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both sides makes the match case-insensitive: "an" keeps France and
            // Andorra, and an empty constraint keeps every country.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            List<Country> allCountries = getAllCountries(CountryAdapter.this);
            ArrayList<Country> filter = new ArrayList<>(allCountries.size());
            for (int i = 0; i < allCountries.size(); i++) {
                String country = allCountries.get(i).getName();
                if (country.toLowerCase().contains(constraint)) {
                    filter.add(allCountries.get(i));
                }
            }
            result.values = filter;
            result.count = filter.size();
            return result;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setCountries(CountryAdapter.this, (List<Country>) results.values);
            // The adapter now reads the filtered list, so the view must redraw.
            notifyDataSetChanged();
        }
    };

    static <T> List<T> getAllCountries(CountryAdapter adapter){
        return  (List<T>) adapter.allCountries;
    }


    static <T> void setCountries(CountryAdapter adapter , List<T> resultValues){
        adapter.countries = (List<Country>) resultValues;
    }
}
