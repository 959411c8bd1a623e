/*
 * A serializable record pairing a title with the time it was saved.
 */
package com.Selsarix.solitaire;

import java.io.Serializable;

public class SavedRecord implements Serializable {
    public String title;

    public long savedAt;
}
