/*
 * Contract for searching, fetching by id, inserting, updating and deleting notes.
 */
package storage;

import entity.Note;

public interface MainDao {

    Note[] searchMain(String order, String search);


    long insert(Object note);

    void update(Object note);

    void delete(Object note);


    Note[] findById(int id);
}
