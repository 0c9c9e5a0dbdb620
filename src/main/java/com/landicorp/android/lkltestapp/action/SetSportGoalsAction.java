/*
 * Takes a goal as text and accepts it only if it parses as an int. execAction then sends the
 * parsed value to setCurrentSportTarget and reports success.
 */
package com.landicorp.android.lkltestapp.action;

public class SetSportGoalsAction extends BaseAction {

    @Override
    public boolean isValidation() {
        // Integer.parseInt throws NumberFormatException for null, empty, non-digit or out-of-range
        // text. For example, "5000" passes, while "5k" and "3000000000" fail.
        try {
            Integer.parseInt(mGoals);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public interface SetSportGoalsActionResultListener extends ActionResultListener {
        void onSetSportGoalsSuccess();
    }

    private String mGoals;

    public String getGoals() {
        return mGoals;
    }

    public void setGoals(String mGoals) {
        this.mGoals = mGoals;
    }

    @Override
    public void execAction() {
        // A null, empty or non-numeric goal fails isValidation, so the action is not started.
        int param = Integer.parseInt(mGoals);

        getDeviceController().setCurrentSportTarget(param);

        execProcessSuccess();

    }

    @Override
    public void processSuccess() {
        ((SetSportGoalsActionResultListener) getActionResultListener()).onSetSportGoalsSuccess();
    }
}
