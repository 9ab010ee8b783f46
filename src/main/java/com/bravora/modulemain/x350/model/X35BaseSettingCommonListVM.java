/*
 * Keeps the ordered rows of a settings list screen and publishes them to observers through
 * LiveData. Subclasses build rows with the add helpers, which append to the private _settingItems
 * list; addSection only creates a row and does not append it. A subclass then calls postItems to
 * send the whole list. Later edits go out as narrower events: an index with an item for a change,
 * a start index with the inserted rows, or a start index with the removed rows. initData empties
 * the list, so a rebuild must follow it. Events are delivered with postValue, so observers receive
 * them on the main thread after a delay.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.util.ArrayList;
import java.util.List;

public class X35BaseSettingCommonListVM extends X35BaseSettingVM {


    /**
     * Positions in every event and in getItemByPosition are indexes into this list.
     */
    private List<X35SettingItem> _settingItems = new ArrayList<>();

    protected MutableLiveData<Event<List<X35SettingItem>>> mSettingItems = new MutableLiveData<>();
    protected SingleLiveEvent<Pair<Integer, X35SettingItem>> mItemChanged = new SingleLiveEvent<>();
    protected SingleLiveEvent<Pair<Integer,List<X35SettingItem>>> mAddItems = new SingleLiveEvent<>();
    /**
     * Despite the name, the second value is the list of removed rows, not a count.
     */
    protected SingleLiveEvent<Pair<Integer,List<X35SettingItem>>> mRemoveItemsCount = new SingleLiveEvent<>();

    public X35BaseSettingCommonListVM(@NonNull Application application) {
        super(application);
    }

    public LiveData<Event<List<X35SettingItem>>> getSettingItems() {
        return mSettingItems;
    }

    public SingleLiveEvent<Pair<Integer, X35SettingItem>> getItemChanged() {
        return mItemChanged;
    }

    public SingleLiveEvent<Pair<Integer, List<X35SettingItem>>> getAddItems() {
        return mAddItems;
    }

    public SingleLiveEvent<Pair<Integer,List<X35SettingItem>>> getRemoveItemsCount() {
        return mRemoveItemsCount;
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // This runs after the parent's initData, so each init starts from an empty list instead of
        // adding duplicate rows to the old ones.
        _settingItems.clear();
    }



    // item types: 0 common, 1 section, 2 checkbox, 4 check, 5 simple check, 6 link text, 7 simple common
    protected X35SettingItem addSection(String sectionTitle){
        // The row is returned without being appended. A caller must pass it to addItem for
        // getSectionByName or getSectionPositionByName to find it.
        return new X35SettingItem(1,sectionTitle).withClickable(false);
    }

    protected X35SettingItem addSection(String tag , String tittle ,String extend){
        return new X35SettingItem(1,tag, tittle, extend).withClickable(false);
    }

    protected X35SettingItem addCommonItem(String tag , String title){
        X35SettingItem item = new X35SettingItem(0,tag, title);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addCommonItem(String tag , String title, String rightTip){
        X35SettingItem item = new X35SettingItem(0,tag, title,rightTip);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addCommonItem(String tag){
        X35SettingItem item = new X35SettingItem(0,tag);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addCheckboxItem(String tag){
        X35SettingItem item = new X35SettingItem(2,tag);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addCheckboxItem(String tag ,String title){
        // The explicit null chooses the four-argument constructor.
        X35SettingItem item = new X35SettingItem(2,tag,title,null);
        _settingItems.add(item);
        return item;
    }


    protected X35SettingItem addCheckItem(String tag){
        X35SettingItem item = new X35SettingItem(4,tag);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addCheckItem(String tag ,String title){
        X35SettingItem item = new X35SettingItem(4,tag ,title);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addSimpleCheck(CharSequence title){
        X35SettingItem item = new X35SettingItem(5,title);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addLinkText(String title){
        X35SettingItem item = new X35SettingItem(6,title);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addSimpleCommonItem(CharSequence title, CharSequence subTitle , CharSequence rightTip, int iconResId){
        X35SettingItem item = new X35SettingItem(7,title,subTitle,rightTip,iconResId);
        _settingItems.add(item);
        return item;
    }

    protected X35SettingItem addItem(X35SettingItem item){
        _settingItems.add(item);
        return item;
    }

    /**
     * With postValue, if this is called twice before the main thread runs, observers get only the
     * later Event.
     */
    protected void postItems(){
        mSettingItems.postValue(new Event<>(_settingItems));
    }

    /**
     * Returns the first row whose tag equals the argument, so with duplicate tags later rows are
     * never found. It throws for a null tag, and for an unknown tag it logs an error and returns
     * null.
     */
    public X35SettingItem getItemByTag(String tag) {
        if (tag == null){
            throw new NullPointerException("Params 'tag' is NULL");
        }

        for (X35SettingItem x35SettingItem : _settingItems){
            if (tag.equals(x35SettingItem.getItemTag())){
                return x35SettingItem;
            }
        }

        Log.e("TAG_ERROR","请检查初始化是否设置了tag, tag=" + tag);

        return null;
    }

    /**
     * This matches on the tag, while getSectionPositionByName matches on the title. A name passed
     * to one may therefore fail in the other. A null sectionName throws only once a section row is
     * reached.
     */
    public X35SettingItem getSectionByName(String sectionName) {
        for (X35SettingItem x35SettingItem : _settingItems){
            if (x35SettingItem.getItemType() == 1){
                if (sectionName.equals(x35SettingItem.getItemTag())){
                    return x35SettingItem;
                }
            }
        }
        return null;
    }

    public int getSectionPositionByName(String sectionName) {
        int size = _settingItems.size();
        for (int i = 0; i < size; i++){
            X35SettingItem x35SettingItem = _settingItems.get(i);
            if (x35SettingItem.getItemType() == 1){
                if (sectionName.equals(x35SettingItem.getTitle())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Section rows are skipped, so a section and a row with the same title cannot collide here.
     */
    public X35SettingItem getItemByTitle(String titleName) {
        if (titleName == null){
            throw new NullPointerException("Params 'titleName' is NULL");
        }

        for (X35SettingItem x35SettingItem : _settingItems){
            if (x35SettingItem.getItemType() != 1){
                if (titleName.equals(x35SettingItem.getTitle())){
                    return x35SettingItem;
                }
            }
        }

        return null;
    }


    /**
     * An out-of-range position throws IndexOutOfBoundsException, as List.get does.
     */
    public X35SettingItem getItemByPosition(int position){
        return _settingItems.get(position);
    }

    public int getItemPosition(X35SettingItem item){
        return _settingItems.indexOf(item);
    }

    @Deprecated
    public void changeItem(X35SettingItem settingItem) {
        // indexOf uses equals, so the first equal row's index is posted. A row not in the list is
        // ignored silently.
        int index = _settingItems.indexOf(settingItem);
        if (index == -1){
            return;
        }

        mItemChanged.postValue(new Pair<>(index,settingItem));
    }


    /**
     * The position is clamped into 0 to size. For example, with 5 rows, 9 becomes 5 (the rows are
     * appended) and -3 becomes 0.
     */
    public void addItems(int position,List<X35SettingItem> x35SettingItems) {
        if (position < 0){
            position = 0;
        }else if (position >= _settingItems.size()){
            position = _settingItems.size();
        }
        _settingItems.addAll(position,x35SettingItems);
        mAddItems.postValue(new Pair<>(position,x35SettingItems));
    }

    public void removeItems(List<X35SettingItem> x35SettingItems) {
        // removeAll drops every element equal to one in the argument. The whole list is then
        // reposted rather than a positional event.
        _settingItems.removeAll(x35SettingItems);
        mSettingItems.postValue(new Event<>(_settingItems));
    }

    public void removeItems(int position , int count) {
        // The range must fit inside the list. With 6 rows, position 4 and count 2 removes rows 4
        // and 5, but count 3 returns because 7 exceeds 6. A count of zero posts an empty list.
        if (position < 0 || position >= _settingItems.size() || position + count > _settingItems.size()){
            return;
        }
        List<X35SettingItem> removeItems = new ArrayList<>();
        for (int i = position; i < count + position; i++){
            removeItems.add(_settingItems.get(i));
        }
        _settingItems.removeAll(removeItems);
        mRemoveItemsCount.postValue(new Pair<>(position,removeItems));
    }

    public void removeItems(int position ,List<X35SettingItem> x35SettingItems) {
        // The position is only range-checked; it is not tied to where the given rows actually sit,
        // and it is passed through unchanged to observers.
        if (position < 0 || position >= _settingItems.size()){
            return;
        }
        _settingItems.removeAll(x35SettingItems);
        mRemoveItemsCount.postValue(new Pair<>(position,x35SettingItems));
    }

    public void removeAllItems() {
        _settingItems.clear();
        mSettingItems.postValue(new Event<>(_settingItems));
    }

    protected List<X35SettingItem> getSettingItemsData(){
        // Returns the live list, so edits made through it post no event until postItems or another
        // method posts one.
        return _settingItems;
    }
}
