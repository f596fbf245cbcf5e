/*
 * Shows the tournaments from ContainerData.getMyStructures in a list, and each row shows the name,
 * player count, level duration, stack and first blind level. Tapping a row opens a menu with four
 * actions: edit, start the clock (only if the structure passes allInfoPresentes), delete that one
 * file, or delete every file in the structures folder. The itemSelected and dialogConfirm fields
 * carry the tapped file name and the open confirm dialog from the menu handler to the Yes and No
 * button listeners. A delete reloads the list by running onCreate again with the saved bundle.
 * When any child activity returns, this activity restarts itself.
 */
package com.landeza.pokerclock;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Tournaments extends ListActivity implements AbsListView.OnScrollListener {

    /**
     * Id of the single options-menu entry, matched in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_ADD = Menu.FIRST;    
    private OrderAdapter m_adapter;
    private ArrayList<Tournament> myStructures = new ArrayList<Tournament>();
    
    /**
     * Holds the state onCreate got, so the delete listeners can call onCreate again with the same
     * argument.
     */
    Bundle bundle;
    
	AlertDialog dialogConfirm;
	AlertDialog dialogPicture;
    
    /**
     * File name of the last tapped row, set before any menu branch runs; the single-delete
     * listener builds its path from it.
     */
    String itemSelected = "";
    
    /**
     * Counts getView calls; it is only ever incremented.
     */
    int cptRow = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournaments);
        
        // Any failure while loading or binding the list logs it, shows a toast and closes the
        // activity.
        try {
        	bundle = savedInstanceState;
        		// Chargement de la liste des structures
        	myStructures = ContainerData.getMyStructures();
        	
        	// Chargement ecran
	       	m_adapter = new OrderAdapter(this, R.layout.row, myStructures);
	        setListAdapter(m_adapter);        	
            
        } catch (Exception e) {
        	Log.e("Tournaments", e.toString());
        	Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        	finish(); 
        }
    }
    
    /**
     * Inflates R.layout.row for each tournament and fills its text fields from the tournament's
     * structure.
     */
    private class OrderAdapter extends ArrayAdapter<Tournament> {

		public OrderAdapter(Context context, int textViewResourceId, ArrayList<Tournament> items) {
			super(context, textViewResourceId, items);
			// Keeps a reference to the same list the superclass uses, so items.get(position) reads
			// the entries the adapter reports.
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			cptRow++;
			
			View v = convertView;

			try {
				// Inflates a new row only when the list has no recycled view to reuse.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                v = vi.inflate(R.layout.row, null);
		        }
		        
		        Tournament tournament = items.get(position);
		        
		        if (tournament != null) {
		       		ImageView imageView = (ImageView)v.findViewById(R.id.icon);
		       		imageView.setImageResource(R.drawable.chip);
		        	
		        	TextView tt = (TextView) v.findViewById(R.id.toptext);
		        	TextView ct = (TextView) v.findViewById(R.id.centerText);
		        	TextView bt = (TextView) v.findViewById(R.id.bottomtext);
		        	TextView stackText = (TextView) v.findViewById(R.id.stackText);
		        	TextView blindText = (TextView) v.findViewById(R.id.blindText);
		        	
		        	// Each view is null-checked, so a row layout without one of these ids just
		        	// leaves that field out.
		        	if (tt != null) {
		                    tt.setText(tournament.getNameWithoutExtension());   
		               
		            }
		        	if (ct != null) {
		                    ct.setText(getString(R.string.players) + " : " + tournament.getStructure().getNbPlayers());   
		            }		        	
		        	if (bt != null) {
	                    // The stored minutes value plus one is shown, so a stored 9 appears as "10
	                    // min".
	                    bt.setText(getString(R.string.levelDuration) + " : " + String.valueOf(tournament.getStructure().getMinutesLevel()+1) + " min");   
		        	}
		        	if (stackText != null) {
	                    stackText.setText(getString(R.string.stack) + " : " + tournament.getStructure().getStack());
		        	}
		        	if (blindText != null) {
	                    // Shows only the first level, or "N/A" when there is none.
	                    ArrayList<String> levels = tournament.getStructure().getLevels();
	                    blindText.setText(getString(R.string.blind) + " : " + (levels.isEmpty() ? "N/A" : levels.get(0)));   
		        	}
		        }
			} catch (Exception e) {
				// A failing row is logged and returned as it stands, possibly half filled, so the
				// list keeps drawing.
				e.printStackTrace();
			}
			return v;
		}
		
		
		private ArrayList<Tournament> items;
	}
    
    @Override
    protected void onDestroy() {
        // Empties the adapter's list before the activity is torn down.
        if (m_adapter != null) {
    		m_adapter.clear();
    	}
    	System.gc();
        super.onDestroy();
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		try {
			
			// Declared final so the anonymous menu listener below can read it.
			final Tournament tournament = (Tournament) l.getAdapter().getItem(position);
			new AlertDialog.Builder(this)
		    .setTitle(R.string.structureAction)
		    .setItems(R.array.actionNotes, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        // The 'which' argument contains the index position
		        // of the selected item
		    	
		    	itemSelected = tournament.getName();
		    	
		        // The which value indexes the entries of R.array.actionNotes: 0 edits, 1 starts
		        // the clock, 2 deletes this file, 3 deletes all files.
		        if (which == 0) {
		            Intent edit = new Intent(Tournaments.this, EditTournament.class);
		            // The file name travels as the "xmlFileName" extra. Request code 1 is not
		            // checked on return, because onActivityResult ignores it.
		            edit.putExtra("xmlFileName", itemSelected);
		            
					startActivityForResult(edit, 1);
					
				} else if (which == 1) {
					// On recupere d'abord la structure
					
					boolean allInfoPresentes = allInfoPresentes(itemSelected);
					// When the check fails, allInfoPresentes has already shown its toast and no
					// clock starts.
					if (allInfoPresentes) {
						Intent clock = new Intent(Tournaments.this, Clock.class);
						Bundle bundle = new Bundle();
				        bundle.putString("structureFileName", itemSelected);
				        clock.putExtras(bundle);
				        startActivityForResult(clock, 0);
					}
					

				} else if (which == 2) {

					AlertDialog.Builder builder = new AlertDialog.Builder(Tournaments.this);
					
					// Get the layout inflater
					LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					
					View layout = inflater.inflate(R.layout.confirm_dialog, null);					
					builder.setView(layout);					
					// Stored in a field so the Yes and No listeners can dismiss it later.
					dialogConfirm = builder.create();
					dialogConfirm.show();

					TextView txt = (TextView)layout.findViewById(R.id.txtName);
					// Puts the file name in parentheses, for example "(abc.xml)".
					txt.setText("(" + itemSelected + ")");
					
					Button btnYes = (Button)layout.findViewById(R.id.btnYes);
					Button btnNo = (Button)layout.findViewById(R.id.btnNo);
					
					btnYes.setOnClickListener(yes_button_click_listener);
					btnNo.setOnClickListener(no_button_click_listener);

				} else if (which == 3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Tournaments.this);
					
					// Get the layout inflater
					LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					
					View layout = inflater.inflate(R.layout.confirm_dialog, null);					
					builder.setView(layout);					
					dialogConfirm = builder.create();
					dialogConfirm.show();

					// Reuses the single-delete layout but replaces its message with the delete-all
					// text.
					TextView txt = (TextView)layout.findViewById(R.id.textView1);
					txt.setText(R.string.deleteStructureAll);
					
					Button btnYes = (Button)layout.findViewById(R.id.btnYes);
					Button btnNo = (Button)layout.findViewById(R.id.btnNo);
					
					btnYes.setOnClickListener(yes_all_button_click_listener);
					btnNo.setOnClickListener(no_button_click_listener);		
				}
		    }
			}).create().show();
		} catch (Exception e) {
			Log.e("Tournaments", e.toString());
		}
	}

	private View.OnClickListener yes_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
        	// The file is located only by the folder constant plus the name kept in itemSelected.
        	File xmlFile = new File(Constantes.FOLDER_STRUCTURES_SD + itemSelected);
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
			dialogConfirm.dismiss();	
			
			
			// Running onCreate again reloads the list from ContainerData and binds a new adapter,
			// so the deleted row disappears.
			onCreate(bundle);
        }
    };   

    private View.OnClickListener yes_all_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
			File path = new File(Constantes.FOLDER_STRUCTURES_SD);
			File[] files = path.listFiles();
			// Tries to delete each entry directly inside the folder; a failed delete is only
			// printed and the loop goes on.
			for (File file : files) {
					if (!file.delete()) {
						System.out.println("Failed to delete " + file);
					}
			}			
			
			dialogConfirm.dismiss();	
		
			onCreate(bundle);
        }
    };

    private View.OnClickListener no_button_click_listener = new View.OnClickListener() {
        public void onClick(View v) {
			dialogConfirm.dismiss();	
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	
    	// Rafraichissement ecran
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Whatever the request or result code, a fresh Tournaments is started and this one
    	// finished, so the list is rebuilt from the stored files.
    	Intent homepageIntent = new Intent(this, Tournaments.class);
    	startActivity(homepageIntent);
		finish();	    		
    }
    
	private int getIcon(String noteName) {
		int img = R.drawable.record48;
		if (noteName.endsWith(".3gp")) {
			img = R.drawable.record48;
		} else if (noteName.endsWith(".mp4")) {
			img = R.drawable.video48;
		} else if (noteName.endsWith(".jpg")) {
			img = R.drawable.picture48;
		}
		
		return img;
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ITEM_ADD, 0, getString(R.string.addTournament)).setIcon(
				R.drawable.add);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Adding uses the same editor as the edit action, with an empty "xmlFileName" in place of
		// an existing file.
		case MENU_ITEM_ADD: {
			Intent i = new Intent(this, EditTournament.class);
			i.putExtra("xmlFileName", "");
			
			startActivityForResult(i, 1);
			return true;
		}
		}
		return false;
	}
	
	/**
	 * Loads the file through ContainerData.getStructures and checks only its first structure.
	 * Every check runs, and a single toast reports any failure. For example, 3 levels with type
	 * "N/A" and 10 minutes returns false.
	 */
	private boolean allInfoPresentes(String structureFileName) {
		boolean result = true;
		
		ArrayList<Structure> lstStructure = ContainerData.getStructures(structureFileName);
		Structure tmpStructure = lstStructure.get(0);
		
		// At least two levels are needed
		if (tmpStructure.getLevels().size() < 2){
			result = false;
		}
		if ("".equals(tmpStructure.getType()) || "N/A".equals(tmpStructure.getType())) {
			result = false;
		}

		// Only the minutes are checked, so a level with 0 minutes is rejected even when
		// secondesLevel is non-zero.
		if (tmpStructure.getMinutesLevel() == 0) {
			result = false;
		}
		
		if (!result) {
			Toast.makeText(this, R.string.msgInfoManquantes, Toast.LENGTH_LONG).show();
		}
		
		return result;
	}
}
