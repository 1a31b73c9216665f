/*
 * Data holder whose getters and setters back the note rows and the lists that show them; delete
 * and clear both hand the row's removal to a background task through AppDatabase's main DAO.
 */
package entity;

import android.os.AsyncTask;

import com.soltavan.voicetotext.db.AppDatabase;

/**
 * One row of the MAIN table, with the list position and search text the screens set on it.
 */
public class Note {
    private int id;
    private String title;
    private String content;
    private long createTime;
    private long modifyTime;
    private int categoryId;
    private int favorite;
    private int iparam;
    private int sparam;
    private String categoryName;
    /**
     * position and searchText belong to the screens, not to the table; NoteAdapter highlights
     * searchText in the shown title.
     */
    private int position;
    private String searchText;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getFavorite() { return favorite; }
    public void setFavorite(int favorite) { this.favorite = favorite; }
    public int getIparam() { return iparam; }
    public void setIparam(int iparam) { this.iparam = iparam; }
    public int getSparam() { return sparam; }
    public void setSparam(int sparam) { this.sparam = sparam; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getSearchText() { return searchText; }
    public void setSearchText(String searchText) { this.searchText = searchText; }

    /**
     * Removes the row off the main thread, where Room refuses queries. AsyncTask runs its work in
     * order, so a list reload queued after this sees the row gone.
     */
    public void delete() {
        // The lambda holds this note object itself, not a copy, so the DAO receives the note as it
        // stands when the task runs.
        AsyncTask.execute(() -> AppDatabase.getDatabase().getMainDao().delete(this));
    }

    /**
     * Same as delete: it removes the row and leaves the object's fields unchanged.
     */
    public void clear() {
        delete();
    }
}
