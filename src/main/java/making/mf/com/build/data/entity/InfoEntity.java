/*
 * Holds the id and gender shared by user records, each with a plain getter and setter; gender,
 * being protected, is also visible to subclasses.
 */
package making.mf.com.build.data.entity;

/**
 * Fields shared by the app's user records.
 */
public class InfoEntity
{
    private String id;
    protected int gender;

    public String getId()
    {
        return id;
    }

    public int getGender()
    {
        return gender;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }
}
