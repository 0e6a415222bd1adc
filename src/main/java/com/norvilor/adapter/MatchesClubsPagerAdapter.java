/*
 * Supplies a two-page ViewPager with sticky-header match lists: page 0 shows favourites and page 1
 * shows every match. The constructor and both reload methods run the same filtering pass. They
 * pick the source array by the stored interface mode (allObjects for the new interface, oldObjects
 * for the old one) and test items against the team and league favourite hashes. The result is
 * fav_objects, plus default_objects when no favourite matched. instantiateItem builds the list
 * adapters from those arrays, and the reload methods later push fresh arrays into the same adapter
 * fields, so instantiateItem must have run in the current mode before either reload is called.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.norvilor.R;
import com.norvilor.activity.MainSearchActivity;
import com.norvilor.fragment.FixturesFragment;
import com.norvilor.helper.PreferenceHelper;
import com.norvilor.model.InternalAdd;
import com.norvilor.model.Match;
import com.norvilor.utility.FavouritesPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MatchesClubsPagerAdapter extends PagerAdapter {
    private Context mCtx;
    private JSONArray campaigns;
    /**
     * True only when at least one match hit the favourite hashes at construction; instantiateItem
     * reads it to choose between the favourites list, the first-load empty view and the default
     * list. The reload methods compute a local flag and leave this field unchanged.
     */
    private boolean hasFavMatch;
    /**
     * Old-interface adapters use MatchClubListAdapter and new-interface adapters use
     * URMatchClubListAdapter; instantiateItem creates only the pair for the mode current at that
     * moment.
     */
    private MatchClubListAdapter allAdapter;
    private MatchClubListAdapter favAdapter;
    private URMatchClubListAdapter allAdapterNew;
    private URMatchClubListAdapter favAdapterNew;
    /**
     * Source list for the old interface; allObjects is the source for the new one.
     */
    private Object[] oldObjects;
    private Object[] allObjects;
    /**
     * Favourites page data: explicit favourites plus every non-Match entry and every Match whose
     * league name is not the string "null".
     */
    private Object[] fav_objects;
    /**
     * Fallback for the favourites page when nothing matched; it starts empty so instantiateItem
     * always has an array, even when no fallback was built.
     */
    private Object[] default_objects;
    private InternalAdd[] internal;
    ArrayList<Object> temp_fav_list;
    ArrayList<Object> fav_matches_list;
    ArrayList<Object> default_match_list;
    /**
     * Keys of the form groupTitle/leagueId for groups holding at least one favourite; used only in
     * the new interface to pull in whole groups.
     */
    ArrayList<String> fav_matches_list_title;

    private PreferenceHelper prefHelper;
    /**
     * Set when page 0 shows the first-load empty view instead of a list.
     */
    public boolean showingEmpty;
    private boolean isNewInterface;

    public MatchesClubsPagerAdapter(Context c, Object[] allObj, Object[] oldObjects, InternalAdd[] internalAds, JSONArray campaigns) {
        mCtx = c;
        allObjects = allObj;
        this.oldObjects = oldObjects;
        this.internal = internalAds;
        this.campaigns = campaigns;
        hasFavMatch = false;
        showingEmpty = false;

        fav_matches_list = new ArrayList<>();
        default_match_list = new ArrayList<>();

        default_objects = new Object[0];
        fav_matches_list_title = new ArrayList<>();

        prefHelper = new PreferenceHelper(mCtx);

        // The mode read here decides which array is filtered and which adapter class
        // instantiateItem builds.
        isNewInterface = prefHelper.getMatchInterface();

        FavouritesPreferences pref = new FavouritesPreferences(mCtx);
        // Hash "1" is checked against both team ids and hash "2" against the league id; a match is
        // a favourite if any of the three keys is present.
        HashMap<String, Boolean> favMap1 = pref.getFavHash("1");
        HashMap<String, Boolean> favMap2 = pref.getFavHash("2");

        // An empty array makes the loops below run zero times.
        if (allObjects == null) {
            allObjects = new Object[0];
        }
        // First pass, new interface only: record the group key of each favourite match. For a
        // favourite with group title "Group A" and league id 7 the key is "Group A/7", so every
        // match with that key is taken in the second pass, even if neither team is a favourite.
        if (isNewInterface) {
            for (Object obj : allObjects) {
                if (obj instanceof Match) {
                    Match item = (Match) obj;
                    if (favMap1.containsKey(item.getTeam1Id()) || favMap1.containsKey(item.getTeam2Id()) || favMap2.containsKey(item.getLeagueId())) {
                        String tempGroup = item.getGroupTitle() + "/" + item.getLeagueId();
                        if (!fav_matches_list_title.contains(tempGroup)) {
                            fav_matches_list_title.add(tempGroup);
                        }
                    }
                }
            }
        }
        Object[] myMatches;
        if (isNewInterface) {
            myMatches = allObjects;
        } else {
            myMatches = oldObjects;
        }
        int length = myMatches.length;
        for (int i = 0; i < length; i++) {
            Object obj = myMatches[i];
            if (obj instanceof Match) {
                Match item = (Match) obj;
                if (isNewInterface) {
                    String tempgroup = item.getGroupTitle() + "/" + item.getLeagueId();
                    if (fav_matches_list_title.contains(tempgroup)) {
                        fav_matches_list.add(obj);
                        if (!hasFavMatch) {
                            hasFavMatch = true;
                        }
                    }
                } else {
                    if (favMap1.containsKey(item.getTeam1Id()) || favMap1.containsKey(item.getTeam2Id()) || favMap2.containsKey(item.getLeagueId())) {
                        fav_matches_list.add(obj);
                        if (!hasFavMatch) {
                            hasFavMatch = true;
                        }
                    }
                }
                // Runs apart from the favourite test: any Match whose league name is not the
                // literal "null" joins the list, and the contains check stops a match already
                // added as a favourite from being added twice.
                if (!item.getLeague_name().equals("null") && !fav_matches_list.contains(obj)){
                    fav_matches_list.add(obj);
                }

            } else {
                // Entries that are not Match objects are kept in their original order without any
                // test.
                fav_matches_list.add(obj);

            }
        }
        fav_objects=fav_matches_list.toArray(new Object[0]);

        // Fallback built only when no match hit the hashes: the same "null"-league filter with no
        // favourite test, so it holds non-Match entries plus matches with a real league name.
        if (!hasFavMatch) {
            int lengthMyMatch = myMatches.length;

            for (int i = 0; i < lengthMyMatch; i++) {
                Object obj = myMatches[i];
                if (obj instanceof Match) {
                    Match item = (Match) obj;
                    if (!item.getLeague_name().equals("null")){
                        default_match_list.add(obj);
                    }
                } else {
                    default_match_list.add(obj);

                }

            }
            default_objects = default_match_list.toArray(new Object[0]);
        }

    }

    /**
     * Rebuilds both lists from new data with the same two passes as the constructor, then replaces
     * the items of both pages' adapters. The adapter fields used are those for the mode read from
     * preferences here, so both pages must already exist in that mode.
     */
    public void ReloadDataForMatches(Object[] allMatches, Object[] oldMatches, InternalAdd[] internalAdd, JSONArray campaigns) {

        allObjects = allMatches;
        oldObjects = oldMatches;
        this.internal = internalAdd;
        this.campaigns = campaigns;
        fav_matches_list = new ArrayList<>();
        default_match_list = new ArrayList<>();
        fav_matches_list_title = new ArrayList<>();


        // Reread so a change of setting since construction takes effect.
        isNewInterface = prefHelper.getMatchInterface();

        FavouritesPreferences pref = new FavouritesPreferences(mCtx);
        HashMap<String, Boolean> favMap1 = pref.getFavHash("1");
        HashMap<String, Boolean> favMap2 = pref.getFavHash("2");


        if (isNewInterface) {
            for (Object obj : allObjects) {
                if (obj instanceof Match) {
                    Match item = (Match) obj;
                    if (favMap1.containsKey(item.getTeam1Id()) || favMap1.containsKey(item.getTeam2Id()) || favMap2.containsKey(item.getLeagueId())) {
                        String tempGroup = item.getGroupTitle() + "/" + item.getLeagueId();
                        if (!fav_matches_list_title.contains(tempGroup)) {
                            fav_matches_list_title.add(tempGroup);
                        }
                    }
                }
            }
        }
        if (allObjects == null) {
            allObjects = new Object[0];
        }
        Object[] myMatches;
        if (isNewInterface) {
            myMatches = allObjects;
        } else {
            myMatches = oldObjects;
        }
        int length = myMatches.length;
        // Local flag only; hasFavMatch keeps its constructor value, so a page rebuilt later by
        // instantiateItem still uses the original choice.
        boolean hasFavMatchReload = false;
        for (int i = 0; i < length; i++) {
            Object obj = myMatches[i];
            if (obj instanceof Match) {
                Match item = (Match) obj;

                if (isNewInterface) {
                    String tempgroup = item.getGroupTitle() + "/" + item.getLeagueId();
                    if (fav_matches_list_title.contains(tempgroup)) {
                        fav_matches_list.add(obj);
                        if (hasFavMatchReload == false) {
                            hasFavMatchReload = true;
                        }
                    }
                } else {
                    if (favMap1.containsKey(item.getTeam1Id()) || favMap1.containsKey(item.getTeam2Id()) || favMap2.containsKey(item.getLeagueId())) {
                        fav_matches_list.add(obj);
                        if (hasFavMatchReload == false) {
                            hasFavMatchReload = true;
                        }
                    }
                }
                if (!item.getLeague_name().equals("null") && !fav_matches_list.contains(obj)){
                    fav_matches_list.add(obj);
                }


            } else {
                fav_matches_list.add(obj);
            }

        }

        if (hasFavMatchReload == false){
            int lengthMyMatch = myMatches.length;

            for (int i = 0; i < lengthMyMatch; i++) {
                Object obj = myMatches[i];
                if (obj instanceof Match) {
                    Match item = (Match) obj;
                    if (!item.getLeague_name().equals("null")){
                        default_match_list.add(obj);
                    }
                } else {
                    default_match_list.add(obj);
                }

            }
            default_objects =default_match_list.toArray(new Object[0]);
        }
        fav_objects=fav_matches_list.toArray(new Object[0]);


        // The favourites page gets fav_objects when something matched, otherwise the default list
        // built just above.
        if(hasFavMatchReload) {
            if (isNewInterface) {
                favAdapterNew.RefreshItems(fav_objects, internal);

            } else {
                favAdapter.RefreshItems(fav_objects, internal);

            }

        }else {
            if (isNewInterface) {
                favAdapterNew.RefreshItems(default_objects, internal);
            } else {
                favAdapter.RefreshItems(default_objects, internal);
            }
        }
        // The all page receives allObjects or oldObjects by mode, as in instantiateItem, and each
        // adapter is notified after its items are replaced.
        if (isNewInterface) {
            allAdapterNew.RefreshItems(allObjects, internal);
            favAdapterNew.notifyDataSetChanged();
            allAdapterNew.notifyDataSetChanged();
        } else {
            allAdapter.RefreshItems(oldObjects, internal);
            favAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rebuild as ReloadDataForMatches, but only the favourites adapter is refreshed and the
     * given list, if any, is scrolled to the last recent favourite.
     */
    public void ReloadDataForMatchesFavOnly( Object[] allMatches, Object[] oldMatches, InternalAdd[] internalAdd, JSONArray campaigns, StickyListHeadersListView lv) {
        allObjects=allMatches;
        oldObjects=oldMatches;
        this.internal=internalAdd;
        this.campaigns=campaigns;
        isNewInterface=prefHelper.getMatchInterface();
        fav_matches_list = new ArrayList<>();
        default_match_list = new ArrayList<>();

        fav_matches_list_title = new ArrayList<>();

        FavouritesPreferences pref = new FavouritesPreferences(mCtx);
        HashMap<String, Boolean> favMap1 = pref.getFavHash("1");
        HashMap<String, Boolean> favMap2 = pref.getFavHash("2");


        if (isNewInterface){
            for (Object obj : allObjects) {
                if (obj instanceof Match) {
                    Match item = (Match) obj;
                    if (favMap1.containsKey(item.getTeam1Id())|| favMap1.containsKey(item.getTeam2Id()) || favMap2.containsKey(item.getLeagueId())){
                        String tempGroup=item.getGroupTitle()+ "/" + item.getLeagueId();
                        if (!fav_matches_list_title.contains(tempGroup))
                            fav_matches_list_title.add(tempGroup);
                    }
                }
            }
        }

        Object[] myMatches;
        boolean hasFavMatchReload = false;

        // Same source choice as elsewhere, written as a default plus an override for the old
        // interface.
        myMatches=allObjects;
        if (!isNewInterface) {
            myMatches=oldObjects;
        }

        int length = myMatches.length;

        for (int i = 0; i < length; i++) {
            Object obj= myMatches[i];
            if (obj instanceof Match) {
                Match item= (Match) obj;

                if (isNewInterface){
                    String tempgroup=item.getGroupTitle()+ "/" + item.getLeagueId();
                    if (fav_matches_list_title.contains(tempgroup)){
                        fav_matches_list.add(obj);
                        if (hasFavMatchReload==false) hasFavMatchReload=true;
                    }
                }else {
                    if ((favMap1.containsKey(item.getTeam1Id())) || (favMap1.containsKey(item.getTeam2Id())) || (favMap2.containsKey(item.getLeagueId()))){
                        fav_matches_list.add(obj);
                        if (hasFavMatchReload==false) hasFavMatchReload=true;
                    }
                }
                // Matches whose league name is the literal "null" are skipped here; others are
                // appended unless already present.
                if (item.getLeague_name().equals("null")) {
                }else if (!fav_matches_list.contains(obj)) {
                    fav_matches_list.add(obj);
                }


            }else {
                fav_matches_list.add(obj);

            }
        }
        fav_objects=fav_matches_list.toArray(new Object[0]);
        if (hasFavMatchReload==false){
            int lengthMyMatch = myMatches.length;

            for (int i = 0; i < lengthMyMatch; i++) {
                Object obj = myMatches[i];
                if (obj instanceof Match) {
                    Match item = (Match) obj;
                    if (!item.getLeague_name().equals("null")) {
                        default_match_list.add(obj);
                    }
                } else {
                    default_match_list.add(obj);
                }

            }
            default_objects = default_match_list.toArray(new Object[0]);
        }

        if(hasFavMatchReload){
            if (isNewInterface) {
                favAdapterNew.RefreshItems(fav_objects,internal);
            }else favAdapter.RefreshItems(fav_objects,internal);
        }else {
            if (isNewInterface){
                favAdapterNew.RefreshItems(default_objects,internal);
            }else favAdapter.RefreshItems(default_objects,internal);
        }

        // Only the favourites adapter is notified; the all page keeps its current items.
        if (isNewInterface){
            favAdapterNew.notifyDataSetChanged();
        }else favAdapter.notifyDataSetChanged();

        // With 3 recent favourites the selection index is 2; with none it is 0. The count comes
        // from fav_objects even when the page shows default_objects.
        int selectedpos = getNumRecentFavMatches();
        int index= 0;
        if (selectedpos > 0) index = selectedpos-1;
        if (lv != null){
            lv.setSelection(index);
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new list whose section headers stay pinned while scrolling; on API 26
        // and above the list and its children are excluded from autofill.
        StickyListHeadersListView lv = new StickyListHeadersListView(mCtx);
        lv.setDividerHeight(0);
        lv.setAreHeadersSticky(true);
        if (Build.VERSION.SDK_INT >= 26) {
            lv.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        switch (position) {
            case 0:
                lv.setId(R.id.fixture_favourite_list_id);
                // Image loading is paused during both scroll and fling.
                lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
                if (hasFavMatch) {
                    if (isNewInterface) {
                        favAdapterNew = new URMatchClubListAdapter(mCtx, fav_objects, internal, campaigns);
                        lv.setAdapter(favAdapterNew);
                    } else {
                        favAdapter = new MatchClubListAdapter(mCtx, fav_objects, internal, campaigns);
                        lv.setAdapter(favAdapter);
                    }
                } else if (isFirstTimeLoad()) {
                    showingEmpty = true;
                    // The adapter is built but not attached, so the reload methods still find a
                    // favourites adapter to refresh while the empty view is shown.
                    if (isNewInterface) favAdapterNew = new URMatchClubListAdapter(mCtx, fav_objects, internal, campaigns);
                    else favAdapter = new MatchClubListAdapter(mCtx, fav_objects, internal, campaigns);
                    View emptyView = getFavouritesEmptyView();
                    container.addView(emptyView);
                    // Returned as the page key; isViewFromObject matches it by identity.
                    return emptyView;
                } else {
                    if (isNewInterface) {
                        favAdapterNew = new URMatchClubListAdapter(mCtx, default_objects, internal, campaigns);
                        lv.setAdapter(favAdapterNew);
                    }else {
                        favAdapter = new MatchClubListAdapter(mCtx, default_objects, internal, campaigns);
                        lv.setAdapter(favAdapter);
                    }
                }

                // A saved position from FixturesFragment wins; otherwise the list opens on the
                // last recent match, so 4 recent matches select index 3.
                if (FixturesFragment.savedFavPos != null) {
                    lv.setSelection(FixturesFragment.savedFavPos);
                } else {
                    int selectedpos = getNumRecentFavMatches();
                    int index= 0;
                    if (selectedpos > 0) index = selectedpos-1;
                    lv.setSelection(index);
                }
                break;
            // Any position other than 0, which with a count of two means page 1.
            default:
                lv.setId(R.id.fixture_all_list_id);
                lv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
                if (isNewInterface) {
                    allAdapterNew = new URMatchClubListAdapter(mCtx, allObjects, internal, campaigns);
                    lv.setAdapter(allAdapterNew);
                }else {
                    allAdapter = new MatchClubListAdapter(mCtx, oldObjects, internal, campaigns);
                    lv.setAdapter(allAdapter);
                }
                if (FixturesFragment.savedLVPos != null) {
                    lv.setSelection(FixturesFragment.savedLVPos);
                } else {
                    // Counted over allObjects in both modes, even when the old interface lists
                    // oldObjects.
                    int selectedpos = getNumRecentMatches();
                    int index= 0;
                    if (selectedpos > 0) index = selectedpos-1;
                    lv.setSelection(index);
                }
                break;
        }
        ((ViewPager) container).addView(lv);
        return lv;
    }

    // Clears the stored first-launch flag; the empty favourites view is shown on the first load only.
    private boolean isFirstTimeLoad() {
        // Mode 0 is MODE_PRIVATE; a missing key reads as true, so a fresh preference file reports
        // a first load, and commit writes the change synchronously.
        SharedPreferences pref = mCtx.getSharedPreferences("MyPrefsFile", 0);
        boolean isFirstTime = pref.getBoolean("my_first_time", true);
        if (isFirstTime) {
            pref.edit().putBoolean("my_first_time", false).commit();
        }
        return isFirstTime;
    }

    /**
     * Removes whichever view instantiateItem returned, list or empty view; the adapters stay held
     * in their fields.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        // Fixed at two pages: favourites and all matches.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the added view itself as the page key.
        return arg0 == (View) arg1;
    }

    /**
     * Counts Match entries flagged as recent in fav_objects, ignoring other entries; callers
     * subtract one to get the scroll target.
     */
    private int getNumRecentFavMatches() {
        int count = 0;
        Object[] currentList;
        currentList= fav_objects;

        for (Object obj : currentList) {
            if (obj instanceof Match) {
                Match item = (Match) obj;
                if (item.isRecentMatch()) count++;
            }
        }
        return count;
    }
    /**
     * Same count over allObjects, used for the all page's initial scroll.
     */
    private int getNumRecentMatches() {
        int count = 0;
        Object[] currentList;
        currentList = allObjects;

        for (Object obj : currentList) {
            if (obj instanceof Match) {
                Match item = (Match) obj;
                if (item.isRecentMatch()) count++;
            }
        }
        return count;
    }

    /**
     * Inflated without a parent, so the root's layout attributes are not resolved against the
     * pager; the pager applies its own params when the view is added.
     */
    private View getFavouritesEmptyView() {
        LayoutInflater mInflater = LayoutInflater.from(mCtx);
        View emptyView = mInflater.inflate(R.layout.no_favs,
                null);
        Button findfavBtn = (Button) emptyView.findViewById(R.id.getstartbtn);
        findfavBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the search screen start even when mCtx is not an
                // Activity context.
                Intent in = new Intent(mCtx, MainSearchActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(in);
            }
        });
        return emptyView;
    }

    public boolean isNewInterface() {
        return isNewInterface;
    }

    /**
     * Changes the flag only: no list is rebuilt, and each reload method overwrites it from
     * preferences.
     */
    public void setNewInterface(boolean newInterface) {
        isNewInterface = newInterface;
    }
}
