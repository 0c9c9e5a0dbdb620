/*
 * Asks the device to compute calories from sex, height, weight and age plus run and walk counts,
 * then reports the result on the main thread. All six inputs should be set before start, because
 * any left unset are sent as 0.
 */
package com.landicorp.android.lkltestapp.action;

public class GetCalorieAction extends BaseAction {

    private int mCalorie;
    private int mSex; // 0x00:male,0x01:female
    private int mHeight;
    private int mWeight;
    private int mAge;
    private int mRun;
    private int mWalk;

    public int getCalorie() {
        return mCalorie;
    }

    public void setCalorie(int calorie) {
        // A value set here is replaced by the device's result once execAction runs.
        this.mCalorie = calorie;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        this.mSex = sex;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int weight) {
        this.mWeight = weight;
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int age) {
        this.mAge = age;
    }

    public int getRun() {
        return mRun;
    }

    public void setRun(int run) {
        this.mRun = run;
    }

    public int getWalk() {
        return mWalk;
    }

    public void setWalk(int walk) {
        this.mWalk = walk;
    }

    @Override
    public void execAction() {
        // The controller receives the six values positionally, and none of them are range-checked
        // here.
        mCalorie = getDeviceController().getCalorie(mSex, mHeight, mWeight, mAge, mRun, mWalk);
        this.execProcessSuccess();
    }

    @Override
    public void processSuccess() {
        ((GetCalorieActionResultListener) this.getActionResultListener()).onGetCalorieSuccess(mCalorie);
    }

    @Override
    public boolean isValidation() {
        return true;
    }

    public interface GetCalorieActionResultListener extends ActionResultListener {
        void onGetCalorieSuccess(int calorie);
    }
}
