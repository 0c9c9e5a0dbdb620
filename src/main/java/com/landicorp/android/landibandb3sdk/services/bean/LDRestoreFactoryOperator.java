/*
 * Restores factory settings with code 128. setRestoreTags passes the int array of restore types in
 * params.
 */
package com.landicorp.android.landibandb3sdk.services.bean;

public class LDRestoreFactoryOperator extends LDAbstractOperator {
    public LDRestoreFactoryOperator() {
        super(128);
    }

    public void setRestoreTags(int[] value) {
        params.putIntArray("KEY_RESTORE_FACTORY_TYPES", value);
    }
}
