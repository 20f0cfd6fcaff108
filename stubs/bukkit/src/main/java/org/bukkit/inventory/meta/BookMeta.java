/* Stand-in for the game server's plug-in API (no registry serves it): only what this project calls. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A written book's title, author and pages. */
public class BookMeta extends ItemMeta {

    private String title;
    private String author;
    private List<String> pages = new ArrayList<String>();

    public String getTitle() {
        return title;
    }

    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getPages() {
        return new ArrayList<String>(pages);
    }

    public void addPage(String... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }

    /** Sets a page, counted from 1. */
    public void setPage(int page, String data) {
        pages.set(page - 1, data);
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = getPages();
        return copy;
    }
}
