/*
 * Contract for listing, inserting and deleting dictionary word entries.
 */
package storage;

import entity.DictionaryWord;

public interface DictionaryDao {

    DictionaryWord[] getAll();

    long insert(Object item);

    void delete(Object item);
}
