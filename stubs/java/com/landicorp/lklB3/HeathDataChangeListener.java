// Stand-in for the Lakala B3 band driver (com.landicorp.lklB3): pushes of new health data from the band.
package com.landicorp.lklB3;

import java.util.List;

public interface HeathDataChangeListener {
    void onStepChange(int steps);

    void onHeathDataChange(List<HeathDataType> types);
}
