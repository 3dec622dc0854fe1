/*
 * Holds one search result: the matching posts as TaShuoItem entries and the matching users as User
 * entries, each with its own int total, on top of BaseBean.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class TaShuoSearchData extends BaseBean {
    private static final long serialVersionUID = 1L;
    private List<TaShuoItem> posts;
    /**
     * Both totals default to 0 and are set apart from the lists, so a result page can hold fewer
     * entries than its total.
     */
    private int totalPosts;
    private int totalUsers;
    private List<User> users;

    public List<TaShuoItem> getPosts() {
        return posts;
    }

    public int getTotalPosts() {
        return totalPosts;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setPosts(List<TaShuoItem> posts) {
        this.posts = posts;
    }

    public void setTotalPosts(int totalPosts) {
        this.totalPosts = totalPosts;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

}
