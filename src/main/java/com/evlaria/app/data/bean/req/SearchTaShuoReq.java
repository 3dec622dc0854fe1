/*
 * Paged keyword search request. Setters store each field and record it with add under the field's
 * name, with ints as decimal text.
 */
package com.evlaria.app.data.bean.req;

public class SearchTaShuoReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    /**
     * 搜索关键字
     */
    private String            keyWord;

    /**
     * 页号
     */
    private int               page;

    /**
     * 页大小
     */
    private int               size;

    public String getKeyWord() {
        return keyWord;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        this.add("keyWord", keyWord);
    }

    public void setPage(int page) {
        this.page = page;
        // page + "" yields the decimal text, so page 1 is recorded as "1"; size works the same
        // way.
        this.add("page", page + "");
    }

    public void setSize(int size) {
        this.size = size;
        this.add("size", size + "");
    }

}
