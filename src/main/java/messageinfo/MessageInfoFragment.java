/*
 * Shows a list of ExtensionWithTimestamp entries through ContactInfoAdapter, or a caller-supplied
 * text when the list is empty. The list and the text travel in the fragment's arguments. The
 * two-argument constructor writes them, onCreate reads them back, and onViewCreated builds the
 * adapter and chooses which view is visible. onCreate must therefore run before onViewCreated,
 * which the fragment lifecycle ensures.
 */
package messageinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MessageInfoFragment extends Fragment {

  /**
   * Bundle keys shared by the constructor, which writes the arguments, and onCreate, which reads
   * them.
   */
  private static final String ARG_LIST = "list";

  private static final String ARG_EMPTY_STRING = "emptyString";

  /**
   * Set by the two-argument constructor, then replaced in onCreate by the list taken from the
   * arguments.
   */
  private List<ExtensionWithTimestamp> list;

  private String emptyString;

  /**
   * This view and the empty text view are found in onViewCreated and are null before it runs.
   */
  private RecyclerView contactsRecyclerView;

  private TextView emptyTextView;

  private ContactInfoAdapter adapter;

  /**
   * The framework re-creates the fragment through this constructor, after a rotation or the
   * process's death; onCreate then takes both values back from the arguments.
   */
  public MessageInfoFragment() {
    super();
  }

  /**
   * Both values are kept as given, for getList, and put in the arguments, which outlive this
   * instance; onCreate reads them back from there.
   */
  public MessageInfoFragment(List<ExtensionWithTimestamp> list, String emptyString) {
    super();
    Intrinsics.checkNotNullParameter(list, "list");
    Intrinsics.checkNotNullParameter(emptyString, "emptyString");
    this.list = list;
    this.emptyString = emptyString;
    Bundle arguments = new Bundle();
    // Copied into an ArrayList because putParcelableArrayList accepts only that type; each entry
    // goes through ExtensionWithTimestamp's Parcelable code when the arguments are parcelled.
    arguments.putParcelableArrayList(ARG_LIST, new ArrayList<>(list));
    arguments.putString(ARG_EMPTY_STRING, emptyString);
    setArguments(arguments);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // From here on, list is the list held by the arguments, not the one passed to the constructor,
    // and getList returns it.
    list = requireArguments().getParcelableArrayList(ARG_LIST);
    emptyString = requireArguments().getString(ARG_EMPTY_STRING);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    return inflater.inflate(R.layout.fragment_message_info, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    View recyclerView = view.findViewById(R.id.messageInfoContactsRecyclerView);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "view.findViewById(R.id.m\u2026InfoContactsRecyclerView)");
    contactsRecyclerView = (RecyclerView) recyclerView;
    View emptyView = view.findViewById(R.id.messageInfoEmptyTextView);
    Intrinsics.checkNotNullExpressionValue(emptyView, "view.findViewById(R.id.messageInfoEmptyTextView)");
    emptyTextView = (TextView) emptyView;
    // The empty text is set every time, even when it stays hidden.
    emptyTextView.setText(emptyString);
    adapter = new ContactInfoAdapter(list);

    contactsRecyclerView.setAdapter(adapter);
    contactsRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    // An empty list shows only the text; GONE takes the RecyclerView out of the layout instead of
    // leaving its space.
    if (list == null || list.isEmpty()) {
      emptyTextView.setVisibility(View.VISIBLE);
      contactsRecyclerView.setVisibility(View.GONE);
      return;
    }
    // A non-empty list shows only the RecyclerView.
    emptyTextView.setVisibility(View.GONE);
    contactsRecyclerView.setVisibility(View.VISIBLE);
  }

  public final List<ExtensionWithTimestamp> getList() {
    return list;
  }
}
