/*
 * Shows the message manager's four-line messages in four TextViews of the in-flight screen.
 * enableSending binds the views by id from the current activity, then blanks and hides them;
 * disableSending drops the references. Because showMessage writes to the views directly, it must
 * run between those two calls. A null line becomes hidden empty text, so old text never stays
 * visible.
 */
package nl.veltabex.pacf.mission;

import android.view.View;
import android.widget.TextView;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.pacf.MessageManager;
import nl.veltabex.resources2.Ids;

public class InFlightInfoPanel extends MessageManager
{
  private TextView  firstLine, secondLine, thirdLine, fourthLine;

  @Override
  public void showMessage(String first,String second,String third, String fourth)
  {
    super.showMessage(first,second, third,fourth);

    firstLine.setText(first == null ? "" : first);
    secondLine.setText(second == null ? "" : second);
    thirdLine.setText(third == null ? "" : third);
    fourthLine.setText(fourth == null ? "" : fourth);

    firstLine.setVisibility(first == null ? View.INVISIBLE : View.VISIBLE);
    secondLine.setVisibility(second == null ? View.INVISIBLE : View.VISIBLE);
    thirdLine.setVisibility(third == null ? View.INVISIBLE : View.VISIBLE);
    fourthLine.setVisibility(fourth == null ? View.INVISIBLE : View.VISIBLE);
  }
    
  @Override
  protected synchronized void disableSending()
  {
    super.disableSending();
    // Clearing the references means the panel no longer points at views of the activity it was
    // bound to.
    firstLine=secondLine=thirdLine=fourthLine=null;
  }
  @Override
  public synchronized void enableSending()
  {
    super.enableSending();

    firstLine =  (TextView)ActivityHolder.activity.findViewById(Ids.TextViewInFlight1);
    secondLine =  (TextView)ActivityHolder.activity.findViewById(Ids.TextViewInFlight2);
    thirdLine =  (TextView)ActivityHolder.activity.findViewById(Ids.TextViewInFlight3);
    fourthLine =  (TextView)ActivityHolder.activity.findViewById(Ids.TextViewInFlight4);

    // If any of the four views is missing from the current layout, binding stops here with a
    // RuntimeException instead of failing later in showMessage.
    if(firstLine==null || secondLine==null || thirdLine==null || fourthLine==null)
      throw new RuntimeException("radio:bind:nill");

    firstLine.setVisibility(View.INVISIBLE);
    secondLine.setVisibility(View.INVISIBLE);
    thirdLine.setVisibility(View.INVISIBLE);
    fourthLine.setVisibility(View.INVISIBLE);

    firstLine.setText("");
    secondLine.setText("");
    thirdLine.setText("");
    fourthLine.setText("");
  }
}
