/*
 * Contract for reading recent language entries and inserting new ones.
 */
package storage;

import entity.LanguageHistory;

public interface LanguageHistoryDao {
    LanguageHistory[] getAll();

    long insert(Object code);
}
