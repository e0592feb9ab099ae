/*
 * Maps layout resource ids to typed binding classes and back, so a caller holding an inflated root
 * view can get the matching binding object. getLayoutId turns a root view's tag string into a
 * layout id. getDataBinder takes that id plus the view, checks the view's tag again and constructs
 * the binding. convertBrIdToString turns an integer property id into its name through a fixed
 * table. The two switches must stay in step: each of the 34 tags that getLayoutId accepts has a
 * case in getDataBinder that expects exactly the same string, and the only shared state is a
 * static table that is only read.
 */
package android.databinding;

import android.view.View;

import es.obvetor.stockmanager.R;
import es.obvetor.stockmanager.databinding.ActivityDocumentSelectionBinding;
import es.obvetor.stockmanager.databinding.ActivityEdocBinding;
import es.obvetor.stockmanager.databinding.ActivityItemSelectionBinding;
import es.obvetor.stockmanager.databinding.ActivityLoginBinding;
import es.obvetor.stockmanager.databinding.ActivityMainBinding;
import es.obvetor.stockmanager.databinding.ActivityNewEdocsBinding;
import es.obvetor.stockmanager.databinding.ActivityNewMainBinding;
import es.obvetor.stockmanager.databinding.ActivityNewScanBinding;
import es.obvetor.stockmanager.databinding.ActivityOperacionesPendientesBinding;
import es.obvetor.stockmanager.databinding.ActivityOperationsReviewBinding;
import es.obvetor.stockmanager.databinding.ActivityScanBinding;
import es.obvetor.stockmanager.databinding.ActivitySettingsBinding;
import es.obvetor.stockmanager.databinding.DialogInputBinding;
import es.obvetor.stockmanager.databinding.DialogInputListBinding;
import es.obvetor.stockmanager.databinding.DialogseleccionarticsBinding;
import es.obvetor.stockmanager.databinding.DialogseleccionclientesBinding;
import es.obvetor.stockmanager.databinding.DialogseleccionproveedoresBinding;
import es.obvetor.stockmanager.databinding.DialogseleccionsimpleBinding;
import es.obvetor.stockmanager.databinding.IconPendingOperationsBinding;
import es.obvetor.stockmanager.databinding.ItemCustomerBinding;
import es.obvetor.stockmanager.databinding.ItemDialogBinding;
import es.obvetor.stockmanager.databinding.ItemEmployeeBinding;
import es.obvetor.stockmanager.databinding.ItemItemBinding;
import es.obvetor.stockmanager.databinding.ItemLabelDesignBinding;
import es.obvetor.stockmanager.databinding.ItemOperationReviewBinding;
import es.obvetor.stockmanager.databinding.ItemPrinterBinding;
import es.obvetor.stockmanager.databinding.ItemRateBinding;
import es.obvetor.stockmanager.databinding.ItemScanDetailBinding;
import es.obvetor.stockmanager.databinding.ItemScanGroupBinding;
import es.obvetor.stockmanager.databinding.ItemScanSingleBinding;
import es.obvetor.stockmanager.databinding.ItemServerDocumentBinding;
import es.obvetor.stockmanager.databinding.ItemSupplierBinding;
import es.obvetor.stockmanager.databinding.ItemWarehouseBinding;
import es.obvetor.stockmanager.databinding.OperationLauncherBinding;

/**
 * Extends the data binding library's abstract mapper and keeps no instance fields, so one instance
 * gives the same answer for the same arguments no matter how many calls came before. Adding a
 * layout means adding a case to both switches and an import for its binding class; missing either
 * half makes that layout resolve to null or 0.
 */
class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Needs no setup, so any method can be called straight after construction and in any order.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Works in two stages: the layout id picks a case, and then the view's tag confirms that the
   * view really was inflated from that layout before the binding is built from bindingComponent
   * and view. An id with no case falls through to a null result, while a known id with a missing
   * or wrong tag throws, so a caller can tell "layout not handled here" apart from "view does not
   * fit the layout".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case is its own block so that every branch can declare its own final local named tag
    // without clashing with the others. No case falls through, because each one either returns or
    // throws.
    switch(layoutId) {
                // Worked trace: layoutId equal to R.layout.activity_document_selection with a view
                // tagged "layout/activity_document_selection_0" returns a new
                // ActivityDocumentSelectionBinding; the same id with a view tagged
                // "layout/activity_edoc_0" throws IllegalArgumentException naming the received
                // tag.
                case R.layout.activity_document_selection: {
          // The tag is read once and kept final, so both the null check and the string comparison
          // test the same object even if the view's tag is changed later.
          final Object tag = view.getTag();
          // A view without a tag cannot be checked against its layout, so this stops with a
          // RuntimeException instead of building a binding on a view of unknown shape.
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          // Calling equals on the string literal keeps the comparison free of a
          // NullPointerException, and a tag that is not a String never matches, so it reaches the
          // IllegalArgumentException below.
          if ("layout/activity_document_selection_0".equals(tag)) {
            return new ActivityDocumentSelectionBinding(bindingComponent, view);
          }
          // Includes the received tag in the message so the caller can see which layout the view
          // actually came from; nothing is constructed on this path.
          throw new java.lang.IllegalArgumentException("The tag for activity_document_selection is invalid. Received: " + tag);
        }
                // Same pattern as the first case: the id R.layout.activity_edoc only accepts a
                // view whose tag is exactly "layout/activity_edoc_0".
                case R.layout.activity_edoc: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_edoc_0".equals(tag)) {
            return new ActivityEdocBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_edoc is invalid. Received: " + tag);
        }
                case R.layout.activity_item_selection: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_item_selection_0".equals(tag)) {
            return new ActivityItemSelectionBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_item_selection is invalid. Received: " + tag);
        }
                // The comparison is exact and case-sensitive, so a view tagged
                // "Layout/activity_login_0" or "layout/activity_login_1" is rejected with
                // IllegalArgumentException.
                case R.layout.activity_login: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
                case R.layout.activity_main: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
                case R.layout.activity_new_edocs: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_new_edocs_0".equals(tag)) {
            return new ActivityNewEdocsBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_new_edocs is invalid. Received: " + tag);
        }
                // The activity_new_main and activity_main cases are separate; a view from one
                // layout passed with the other's id fails the tag check rather than getting the
                // wrong binding class.
                case R.layout.activity_new_main: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_new_main_0".equals(tag)) {
            return new ActivityNewMainBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_new_main is invalid. Received: " + tag);
        }
                case R.layout.activity_new_scan: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_new_scan_0".equals(tag)) {
            return new ActivityNewScanBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_new_scan is invalid. Received: " + tag);
        }
                // The layout name and its binding class are written out in full here, so renaming
                // the layout means changing the id, the tag literal and the message together.
                case R.layout.activity_operaciones_pendientes: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_operaciones_pendientes_0".equals(tag)) {
            return new ActivityOperacionesPendientesBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_operaciones_pendientes is invalid. Received: " + tag);
        }
                case R.layout.activity_operations_review: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_operations_review_0".equals(tag)) {
            return new ActivityOperationsReviewBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_operations_review is invalid. Received: " + tag);
        }
                case R.layout.activity_scan: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
                case R.layout.activity_settings: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
                // dialog_input and dialog_input_list differ only by a suffix; each case compares
                // the whole tag, so neither one accepts the other's view.
                case R.layout.dialog_input: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/dialog_input_0".equals(tag)) {
            return new DialogInputBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
        }
                case R.layout.dialog_input_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/dialog_input_list_0".equals(tag)) {
            return new DialogInputListBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for dialog_input_list is invalid. Received: " + tag);
        }
                // For R.layout.dialogseleccionartics the only accepted tag is
                // "layout/dialogseleccionartics_0", which matches the string getLayoutId maps back
                // to the same id.
                case R.layout.dialogseleccionartics: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/dialogseleccionartics_0".equals(tag)) {
            return new DialogseleccionarticsBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for dialogseleccionartics is invalid. Received: " + tag);
        }
                case R.layout.dialogseleccionclientes: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/dialogseleccionclientes_0".equals(tag)) {
            return new DialogseleccionclientesBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for dialogseleccionclientes is invalid. Received: " + tag);
        }
                case R.layout.dialogseleccionproveedores: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/dialogseleccionproveedores_0".equals(tag)) {
            return new DialogseleccionproveedoresBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for dialogseleccionproveedores is invalid. Received: " + tag);
        }
                case R.layout.dialogseleccionsimple: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/dialogseleccionsimple_0".equals(tag)) {
            return new DialogseleccionsimpleBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for dialogseleccionsimple is invalid. Received: " + tag);
        }
                // This id leads to IconPendingOperationsBinding, and it goes through the same null
                // and mismatch checks as the activity and dialog layouts.
                case R.layout.icon_pending_operations: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/icon_pending_operations_0".equals(tag)) {
            return new IconPendingOperationsBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for icon_pending_operations is invalid. Received: " + tag);
        }
                case R.layout.item_customer: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_customer_0".equals(tag)) {
            return new ItemCustomerBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_customer is invalid. Received: " + tag);
        }
                case R.layout.item_dialog: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_dialog_0".equals(tag)) {
            return new ItemDialogBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_dialog is invalid. Received: " + tag);
        }
                case R.layout.item_employee: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_employee_0".equals(tag)) {
            return new ItemEmployeeBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_employee is invalid. Received: " + tag);
        }
                // Worked trace: R.layout.item_item plus a view tagged "layout/item_item_0" returns
                // ItemItemBinding; a null tag throws RuntimeException before any comparison.
                case R.layout.item_item: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_item_0".equals(tag)) {
            return new ItemItemBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_item is invalid. Received: " + tag);
        }
                case R.layout.item_label_design: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_label_design_0".equals(tag)) {
            return new ItemLabelDesignBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_label_design is invalid. Received: " + tag);
        }
                case R.layout.item_operation_review: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_operation_review_0".equals(tag)) {
            return new ItemOperationReviewBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_operation_review is invalid. Received: " + tag);
        }
                case R.layout.item_printer: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_printer_0".equals(tag)) {
            return new ItemPrinterBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_printer is invalid. Received: " + tag);
        }
                case R.layout.item_rate: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_rate_0".equals(tag)) {
            return new ItemRateBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_rate is invalid. Received: " + tag);
        }
                // The three item_scan layouts (detail, group, single) each have their own case and
                // tag, so each kind of scan row view gets its own binding class.
                case R.layout.item_scan_detail: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_scan_detail_0".equals(tag)) {
            return new ItemScanDetailBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_scan_detail is invalid. Received: " + tag);
        }
                case R.layout.item_scan_group: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_scan_group_0".equals(tag)) {
            return new ItemScanGroupBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_scan_group is invalid. Received: " + tag);
        }
                case R.layout.item_scan_single: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_scan_single_0".equals(tag)) {
            return new ItemScanSingleBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_scan_single is invalid. Received: " + tag);
        }
                case R.layout.item_server_document: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_server_document_0".equals(tag)) {
            return new ItemServerDocumentBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_server_document is invalid. Received: " + tag);
        }
                case R.layout.item_supplier: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_supplier_0".equals(tag)) {
            return new ItemSupplierBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_supplier is invalid. Received: " + tag);
        }
                // item_warehouse follows the same two checks; the binding is built only after both
                // have passed.
                case R.layout.item_warehouse: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/item_warehouse_0".equals(tag)) {
            return new ItemWarehouseBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for item_warehouse is invalid. Received: " + tag);
        }
                // Last case of the switch; any layoutId that is not listed above skips every block
                // and reaches the return below.
                case R.layout.operation_launcher: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new java.lang.RuntimeException("view must have a tag");
          }
          if ("layout/operation_launcher_0".equals(tag)) {
            return new OperationLauncherBinding(bindingComponent, view);
          }
          throw new java.lang.IllegalArgumentException("The tag for operation_launcher is invalid. Received: " + tag);
        }
            }
    // Reached only for a layout id that has no case above; returning null here means the id is not
    // handled by this mapper, unlike the throws above.
    return null;
  }

  /**
   * Resolves a tag string to its layout id so that a caller can then pass that id to
   * getDataBinder. It returns 0 both for a null tag and for any tag not listed, so 0 is the only
   * "not found" value.
   */
  @Override
  public int getLayoutId(String tag) {
    // Switching on a null String would throw a NullPointerException, so the null case is turned
    // into the not-found value first.
    if (tag == null) {
      return 0;
    }
    // A String switch compares by content, so the case order has no effect on the result and a tag
    // string created elsewhere still matches. Example: "layout/item_rate_0" gives
    // R.layout.item_rate.
    switch(tag) {
        // Each case returns straight away, so nothing falls through into the next tag's layout id.
        case "layout/dialogseleccionproveedores_0":
                    return R.layout.dialogseleccionproveedores;
        case "layout/item_item_0":
                    return R.layout.item_item;
        case "layout/item_supplier_0":
                    return R.layout.item_supplier;
        case "layout/item_rate_0":
                    return R.layout.item_rate;
        case "layout/dialogseleccionsimple_0":
                    return R.layout.dialogseleccionsimple;
        case "layout/item_dialog_0":
                    return R.layout.item_dialog;
        case "layout/item_employee_0":
                    return R.layout.item_employee;
        case "layout/activity_settings_0":
                    return R.layout.activity_settings;
        case "layout/activity_login_0":
                    return R.layout.activity_login;
        case "layout/dialogseleccionclientes_0":
                    return R.layout.dialogseleccionclientes;
        case "layout/activity_item_selection_0":
                    return R.layout.activity_item_selection;
        case "layout/activity_new_main_0":
                    return R.layout.activity_new_main;
        case "layout/activity_edoc_0":
                    return R.layout.activity_edoc;
        case "layout/activity_new_scan_0":
                    return R.layout.activity_new_scan;
        case "layout/activity_operaciones_pendientes_0":
                    return R.layout.activity_operaciones_pendientes;
        case "layout/dialog_input_list_0":
                    return R.layout.dialog_input_list;
        case "layout/item_label_design_0":
                    return R.layout.item_label_design;
        case "layout/icon_pending_operations_0":
                    return R.layout.icon_pending_operations;
        case "layout/item_warehouse_0":
                    return R.layout.item_warehouse;
        case "layout/dialogseleccionartics_0":
                    return R.layout.dialogseleccionartics;
        case "layout/activity_new_edocs_0":
                    return R.layout.activity_new_edocs;
        case "layout/item_customer_0":
                    return R.layout.item_customer;
        case "layout/dialog_input_0":
                    return R.layout.dialog_input;
        case "layout/item_printer_0":
                    return R.layout.item_printer;
        // Worked trace: "layout/activity_document_selection_0" gives
        // R.layout.activity_document_selection, and getDataBinder with that id and a view carrying
        // the same tag builds ActivityDocumentSelectionBinding.
        case "layout/activity_document_selection_0":
                    return R.layout.activity_document_selection;
        case "layout/activity_main_0":
                    return R.layout.activity_main;
        case "layout/activity_operations_review_0":
                    return R.layout.activity_operations_review;
        case "layout/activity_scan_0":
                    return R.layout.activity_scan;
        case "layout/item_operation_review_0":
                    return R.layout.item_operation_review;
        case "layout/item_scan_detail_0":
                    return R.layout.item_scan_detail;
        case "layout/item_scan_group_0":
                    return R.layout.item_scan_group;
        case "layout/item_scan_single_0":
                    return R.layout.item_scan_single;
        case "layout/item_server_document_0":
                    return R.layout.item_server_document;
        // The last mapping here; the operation_launcher tag pairs with the last case in
        // getDataBinder.
        case "layout/operation_launcher_0":
                    return R.layout.operation_launcher;
        // An unknown tag leaves the switch here without returning, so it falls through to the
        // final 0.
        default:
        break;
          }
    // Shared result for unknown tags, so a caller cannot tell a null tag apart from an
    // unrecognized one.
    return 0;
  }

  /**
   * Looks an integer property id up in InnerBrLookup.sKeys by position. Ids 0 to 10 are valid: 0
   * gives "_all", 6 gives "item" and 10 gives "viewModel", while 11 or -1 gives null.
   */
  @Override
  public String convertBrIdToString(int id) {
    // Both bounds are checked so that an id outside the table gives null instead of an
    // ArrayIndexOutOfBoundsException; the upper bound follows the array length, so adding a name
    // moves it automatically.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // The position in the array is the id, so adding or reordering names changes which id maps to
    // which name.
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Overload for a set of root views rather than a single view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Ignores all three arguments and returns null for every layout id, so no binding comes from
    // this overload.
    return null;
  }

  /**
   * A nested static holder, so the name table belongs to the class and not to any one instance of
   * the mapper.
   */
  private static class InnerBrLookup {
    /**
     * The names are listed in alphabetical order, with "_all" at index 0, and convertBrIdToString
     * reads them by index only; the array is not final, so any code in this file that reassigns or
     * changes it changes every later lookup.
     */
    static String[] sKeys = {
      "_all",
      "count",
      "description",
      "discontinued",
      "existAnyOperation",
      "filterInfo",
      "item",
      "picture",
      "searchMode",
      "sizeColor",
      "viewModel"};
  }
}
