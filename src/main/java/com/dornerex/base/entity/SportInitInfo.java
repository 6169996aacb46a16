/*
 * A plain bean whose setters store values without checks; the three goal getters ending in _int
 * parse their string again on every call, with nothing cached.
 */
package com.dornerex.base.entity;

/**
 * The user's body data and daily goals, stored as attributes of the user-watch relation. The goals
 * are kept as entered; the *_int getters give them as whole numbers, 0 when empty or not a number.
 */
public class SportInitInfo {
    private int height;
    private float weight;
    private String birthday;
    private int gender;
    /**
     * The goals are kept as strings; getHeat_goal_int and its siblings turn them into ints through
     * toInt.
     */
    private String heat_goal;
    private String step_goal;
    private String dis_goal;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeat_goal() {
        return heat_goal;
    }

    public void setHeat_goal(String heat_goal) {
        this.heat_goal = heat_goal;
    }

    public String getStep_goal() {
        return step_goal;
    }

    public void setStep_goal(String step_goal) {
        this.step_goal = step_goal;
    }

    public String getDis_goal() {
        return dis_goal;
    }

    public void setDis_goal(String dis_goal) {
        this.dis_goal = dis_goal;
    }

    public int getHeat_goal_int() {
        return toInt(heat_goal);
    }

    public int getStep_goal_int() {
        return toInt(step_goal);
    }

    public int getDis_goal_int() {
        return toInt(dis_goal);
    }

    /**
     * Parses the text as a float and then rounds it, so decimals are accepted: " 5.5 " trims to
     * 5.5 and rounds to 6, while "2.4" gives 2. Null, empty or non-numeric text gives 0.
     */
    private static int toInt(String value) {
        try {
            // Math.round(float) caps values beyond the int range, so "1e20" gives
            // Integer.MAX_VALUE, and "NaN" gives 0.
            return value == null ? 0 : Math.round(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Prints the goals as their raw strings, not as the parsed ints.
        return "SportInitInfo{height=" + height + ", weight=" + weight + ", birthday=" + birthday + ", gender=" + gender
                + ", heat_goal=" + heat_goal + ", step_goal=" + step_goal + ", dis_goal=" + dis_goal + "}";
    }
}
