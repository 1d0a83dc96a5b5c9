// Sample reasoner program: it confirms each order its actor reports.
+order(Product, Amount) <- confirm(Product, Amount).
