/*
 * Store choice screen that wires six buttons to a single click handler. The three Full buttons
 * open a store search for one package and the three Token buttons open a search for another. The
 * screen plays the menu music when it resumes.
 */
package nl.veltabex.pacf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import nl.veltabex.core.CoreActivityBase;
import nl.veltabex.resources2.Drawables;
import nl.veltabex.resources2.Ids;
import nl.veltabex.resources2.Layouts;

public class PickMonetizeActivity extends CoreActivityBase implements OnClickListener
	{
	@Override
	protected void onBeforeResume() 
		{
		super.onBeforeResume();
		
		// The layout is set here, so the six lookups must come after it or findViewById finds
		// nothing.
		setContentView( Layouts.pickmonetize );

		findViewById( Ids.buttonGetFullImage ).setOnClickListener(this);
		findViewById( Ids.buttonGetFullText1 ).setOnClickListener(this);
		findViewById( Ids.buttonGetFullText2 ).setOnClickListener(this);
		findViewById( Ids.buttonGetTokenImage ).setOnClickListener(this);
		findViewById( Ids.buttonGetTokenText1 ).setOnClickListener(this);
		findViewById( Ids.buttonGetTokenText2 ).setOnClickListener(this);
		}

	@Override
	public void onClick( View v )
		{
		// Clicks from any other view id do nothing.
		if (v.getId() == Ids.buttonGetFullImage || v.getId() == Ids.buttonGetFullText1 || v.getId() == Ids.buttonGetFullText2)
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pname:nl.veltabex.pacificfighter.release" ) ) );
		else if (v.getId() == Ids.buttonGetTokenImage || v.getId() == Ids.buttonGetTokenText1 || v.getId() == Ids.buttonGetTokenText2)
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pname:nl.veltabex.pacificfighter.arcade" ) ) );
		}

	@Override
	protected void onCreate( Bundle icicle )
		{
		super.onCreate( icicle );
		}
	
	@Override
	protected void onResume() 
		{
		super.onResume();
		
		playLoopingMusic( Drawables.musicloop );
		
		// Dismisses any progress dialog still showing once the screen has resumed.
		dismissProgressDialog();
		}
	
	
	}
