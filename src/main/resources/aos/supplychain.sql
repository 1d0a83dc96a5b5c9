-- The sample supply-chain scenario: its organizations, each with its actor type and start date, and their reasoners.
CREATE TABLE organization (name VARCHAR(64) PRIMARY KEY, actor_type VARCHAR(64) NOT NULL, start_date DATE NOT NULL);
CREATE TABLE reasoner (organization VARCHAR(64) NOT NULL REFERENCES organization (name), name VARCHAR(64) NOT NULL,
    PRIMARY KEY (organization, name));
INSERT INTO organization VALUES ('Supplier', 'SUPPLIER', DATE '2025-01-06'), ('Manufacturer', 'MANUFACTURER', DATE '2025-01-06'),
    ('Retailer', 'RETAILER', DATE '2025-01-13');
INSERT INTO reasoner VALUES ('Supplier', 'sales'), ('Manufacturer', 'purchasing'), ('Manufacturer', 'sales'), ('Retailer', 'purchasing');
