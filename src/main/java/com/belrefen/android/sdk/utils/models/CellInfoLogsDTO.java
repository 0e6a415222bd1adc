/*
 * Wraps a list of CellInfoDTO readings in a Serializable holder. The getter returns the live list,
 * so adding to it changes this object directly.
 */
package com.belrefen.android.sdk.utils.models;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CellInfoLogsDTO implements Serializable {
    private static final long serialVersionUID = 3631857864025790456L;
    private ArrayList<CellInfoDTO> CellList = new ArrayList<CellInfoDTO>();

    @Keep
    public ArrayList<CellInfoDTO> getCellList() {
        return CellList;
    }

    @Keep
    public void setCellList(ArrayList<CellInfoDTO> cellList) {
        // Stores the given reference as is; passing null makes getCellList return null.
        CellList = cellList;
    }
}
