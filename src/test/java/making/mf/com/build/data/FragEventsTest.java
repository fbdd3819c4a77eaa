/*
 * Checks that FragEvents.setValue maps the event codes 2012 and 2112, and
 * ConstentValue.Flag_Logout, to their FragEvents constants.
 */
package making.mf.com.build.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FragEventsTest
{
    @Test
    public void eventCodeTurnsIntoItsValue()
    {
        assertEquals(FragEvents.Flag_Online, FragEvents.setValue(2012));
        assertEquals(FragEvents.Action_WX_H5, FragEvents.setValue(2112));
        assertEquals(FragEvents.Flag_Task, FragEvents.setValue(ConstentValue.Flag_Logout));
    }
}
