/*
 * Holds a KuaiDiResult list that is null until setResult is called; neither accessor copies it.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class ResultList {

    private List<KuaiDiResult> result ;

    public List<KuaiDiResult> getResult() {
        return result;
    }

    public void setResult(List<KuaiDiResult> result) {
        this.result = result;
    }
}
