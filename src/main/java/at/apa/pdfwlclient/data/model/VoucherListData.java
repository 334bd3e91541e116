package at.apa.pdfwlclient.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is created in the constructor and this class never sets it to null.
 */
public class VoucherListData {

    private List<VoucherListData$Voucher> voucherList;

    public VoucherListData() {
        voucherList = new ArrayList<>();
    }

    public void addVoucher(VoucherListData$Voucher voucher) {
        voucherList.add(voucher);
    }

    /**
     * Returns the live list, so changes made through it show up here. Items keep the order in
     * which addVoucher added them, nulls included.
     */
    public List<VoucherListData$Voucher> getVoucherList() {
        return voucherList;
    }

    @Override
    public String toString() {
        return "VoucherListData{" +
                "voucherList=" + voucherList +
                '}';
    }
}
