/*
 * Holder for one used language code with its id and time; the constructor's time can be replaced
 * through setModifyTime.
 */
package entity;

/**
 * One row of the LANGUAGE_HISTORY table. A new entry takes the current time, so saving a code
 * again moves it to the front of the history.
 */
public class LanguageHistory {
    private int id;
    private String code;
    private long modifyTime;

    /**
     * id stays 0 until setId is called, and code has no setter.
     */
    public LanguageHistory(String code) {
        this.code = code;
        this.modifyTime = System.currentTimeMillis();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCode() { return code; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
}
