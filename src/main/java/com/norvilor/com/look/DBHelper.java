/*
 * Process-wide singleton holding three in-memory lists (strings, news, matches) and the ismatch
 * mode flag shared by list readers and writers. Every list access takes the same lock, so adds,
 * updates, clears and reads from different threads do not interleave inside a list. Getters return
 * null for an out-of-range position instead of throwing, while the Update methods only replace
 * existing slots.
 */
package com.norvilor.com.look;

import com.norvilor.model.Match;
import com.norvilor.model.NewsDailyItem;

import java.util.ArrayList;

public class DBHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DBHelper sInstance = new DBHelper();
    private ArrayList<String> mDatalist = new ArrayList<String>();
    private ArrayList<NewsDailyItem> mNewsDatalist = new ArrayList<NewsDailyItem>();
    private ArrayList<Match> mMatchDataList = new ArrayList<Match>();
    private Object mLock = new Object();
    /**
     * Chooses which list the widget shows; it is a plain field written outside the lock.
     */
    public boolean ismatch;

    public static DBHelper getInstance() {
        return sInstance;
    }

    public void addNews(NewsDailyItem data) {
        synchronized(mLock){
            mNewsDatalist.add(data);
        }

    }
    public void UpdateNews(NewsDailyItem data,int position){
        synchronized(mLock){
            // ArrayList.set needs 0 <= position < size and throws otherwise; it never appends.
            mNewsDatalist.set(position, data);
        }
    }
    public void UpdateMatch(Match data,int position){
        synchronized(mLock){
            mMatchDataList.set(position, data);
        }
    }
    public NewsDailyItem getNews(int position) {
        try {
            synchronized(mLock){
                // The lock covers only the read; a size taken earlier may be stale by the time
                // this runs, which is why out-of-range returns null.
                return mNewsDatalist.get(position);
            }


        } catch (IndexOutOfBoundsException e) {
            return null;
        }

    }

    public int getNewsSize() {
        synchronized(mLock) {
            return mNewsDatalist.size();
        }
    }

    public void addMatch(Match data) {
        synchronized(mLock){
            mMatchDataList.add(data);
        }

    }
    public Match getMatch(int position) {
        try {
            synchronized(mLock){
                return mMatchDataList.get(position);

            }

        } catch (IndexOutOfBoundsException e) {
            return null;
        }

    }

    public int getMatchSize() {
        synchronized(mLock){
            return mMatchDataList.size();
        }

    }

    public void addData(String data) {
        synchronized(mLock){
            mDatalist.add(data);
        }

    }

    public String getData(int position) {
        try {
            synchronized(mLock){
                return mDatalist.get(position);
            }

        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public int getSize() {
        synchronized(mLock){
            return mDatalist.size();
        }

    }

    /**
     * Empties all three lists at once under the lock but leaves ismatch unchanged.
     */
    public void clearData() {
        synchronized(mLock){
            mDatalist.clear();
            mNewsDatalist.clear();
            mMatchDataList.clear();
        }

    }
}
