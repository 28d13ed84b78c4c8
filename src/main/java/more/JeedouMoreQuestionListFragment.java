/*
 * Shows a fixed list of twelve question-and-answer pairs for the help screen. onCreate builds the
 * JeedouMoreQAItem list, hands it to an inner ArrayAdapter and sets that adapter on the list. The
 * adapter fills each row's question and answer text views by position, and onResume asks it to
 * redraw through UpdataList. Nothing in this class changes the list after onCreate, so the rows
 * show exactly the strings written there.
 */
package more;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrovex.jeedouv1.R;

import java.util.ArrayList;

public class JeedouMoreQuestionListFragment extends ListFragment{
	
	private static final String TAG = "JeedouMoreQuestionListFragment";
	
	/**
	 * Backing list for the adapter, so its order is the row order on screen.
	 */
	private ArrayList<JeedouMoreQAItem> mJeedouMoreQAItems;
	/**
	 * Null until onCreate runs. UpdataList checks it, so an earlier call is a no-op.
	 */
	private JeedouQuestionAdapter adapter = null;
	
	public void UpdataList() {
		if( adapter != null ) {
			adapter.notifyDataSetChanged();
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Rebuilt on each onCreate, so a recreated fragment starts from the same twelve entries,
		// with Q1 as row 0 and Q12 as row 11.
		mJeedouMoreQAItems = new ArrayList<JeedouMoreQAItem>();
		// Each answer is split over string literals joined with +, and the trailing space in each
		// piece stays in the displayed text.
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q1：你们的产品有什么优势？", 
				"答：jeedou智能灯控无需布线、配置简单、交互稳定，可同时 " 
                + "配置多台设备，无线控制、定时设定、自动控制三大功能，让 " 
                + "您在不需要大的改造与花销情况下，体验一把智能照明给您带 "  
                + "来的方便。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q2：产品买回后如何使用？", 
				"答：jeedou智能灯控安装简单，配置快捷，无需重新布线只需对照 " 
                + "我们的说明书将控制器接入到需要控制的灯具设备中，用移动设备 " 
                + "扫码下载App并完成配置就可以使用了。如果您遇到安装使用方面 " 
                + "的问题，可以拨打的我们的售后服务电话010-55501234。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q3：设备为什么没有配置成功？", 
				"答：1、请确认灯控器已正常安装并通电；2、确认移动设备置于灯 "  
                + "控器有效距离内；3、jeedou目前仅支持运行安卓4.4以上系统、蓝 " 
                + "牙4.0的移动设备；4、确认手机蓝牙呈开启状态；5、如还无法正常 " 
                + "配置设备，请与我公司客服联系。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q4：灯控器如何固定？", 
				"答：购买时我们会附赠固定螺丝以及高强度双面胶，您可以根据实 " 
                + "际需要选择固定方式。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q5：控制的有效距离是多少？", 
				"答：jeedou智能灯控采用蓝牙4.0传输技术，室内最远信号距离30米  " 
                + "（可穿墙，无方向性），可满足大部分家庭住宅的实际需要。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q6：jeedou适用哪些灯具？", 
				"答：jeedou智能灯体积仅为78*42*25mm，可适配各类家用照明顶 "  
                + "灯（具体以实际为主）。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q7：可不可以控制多盏灯具？", 
				"答：可以的。手机客户端支持同时配置多台设备，您只需购买安装 "  
                + "对应数量的控制器即可。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q8：使用多台设备时，怎样区分？", 
				"答：配置设备时，系统默认重新键入设备名称，您可以根据喜好输 " 
                + "入不同的设备名称，便于实际使用时对不同设备进行区分和控制。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q9：配置完的设备可以删除从新配置么？",  
				"答：可以的，您可以在App设备界面点击已配置好的设备，在菜单中 "  
                + "选择删除设备，即可清除设备从新配置。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q10：穿墙后是否影响灯光控制？",
				"答：蓝牙信号的距离和功率是有关系的，穿墙需要消耗能量，信号 "   
                + "强度势必与穿墙数量成反比。但我们的产品在设计时使用了目前最 "  
                + "新的蓝牙连接技术，信号穿墙传输距离最高可达30m，能满足大部分 "  
                + "家庭住宅的实际需求。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q11：设备出现故障怎么办？",
				"答：我们的智能灯控均享15天免费退换货，一年免费保修，终身有 "  
                + "偿维修服务。在保修期内设备出现故障，经我司检测确认是产品问 " 
                + "题，我们免费为您更换新产品或维修。"));
		mJeedouMoreQAItems.add(new JeedouMoreQAItem("Q12：移动客户端收费么？",  
				"答：请您放心，我们的App软件终身免费使用，同时随着我们产品的 "    
                + "升级与更新换代，App软件也会一直免费更新升级、增加更多功能。")); 
		
		// The adapter is built here rather than at the field declaration because its constructor
		// calls getActivity(), which returns null before the fragment is attached.
		adapter = new JeedouQuestionAdapter(mJeedouMoreQAItems);
		setListAdapter(adapter);
	}
	
	/**
	 * Redraws this fragment's rows on every resume.
	 */
	@Override
    public void onResume() {
    	super.onResume();
    	
    	UpdataList();
    }

	
	@Override
    public void onPause() {
    	super.onPause();
    }

	@Override
    public void onDestroy() {
    	super.onDestroy(); 
    }


private class JeedouQuestionAdapter extends ArrayAdapter<JeedouMoreQAItem> {
    	
    	public JeedouQuestionAdapter(ArrayList<JeedouMoreQAItem>  items) {
    		// Layout id 0 is unused: getView is overridden and inflates more_question_list itself.
    		super(getActivity(), 0 , items);
    	}
    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
    		// convertView is a scrolled-off row that ListView hands back for reuse. Inflating only
    		// when it is null keeps one view per visible row instead of one per item.
    		if( convertView == null) {
    			convertView = getActivity().getLayoutInflater().
    					inflate(R.layout.more_question_list, null);
    		}    		
    		
    		// getItem maps the position to the list entry, so row 3 shows Q4.
    		JeedouMoreQAItem j = getItem(position);
    		
    		TextView ItemQuestion = (TextView)convertView.findViewById(R.id.txt_more_question_q);
    		ItemQuestion.setText(j.getQuestion());
    		
    		// Both texts are set every time, since a reused row still holds the question and
    		// answer it showed before.
    		TextView ItemAnswer = (TextView)convertView.findViewById(R.id.txt_more_question_a);
    		ItemAnswer.setText(j.getAnswer());
    		
    		return convertView;
    	}
    	
 }
	
}
